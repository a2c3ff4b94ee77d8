/*
 * Shows the report files found by ReportDesignerJRFNavigator as a clickable tree and opens the
 * chosen file in the designer host. The constructor resolves the application path, remotely when a
 * client context is available, then creates the navigator and builds the tree once. prepareTree
 * first converts the navigator's path-keyed map into a ModuleMenuNode hierarchy; addRow then walks
 * that hierarchy, adding tree-grid rows that carry ReportDesignerJRFNavigatorRowData. A click on a
 * file row calls the host's loadReport with the file name resolved against the Reporting folder or
 * the application folder, depending on the navigator's mode.
 */
package com.eltevan.customization.report.design;

import com.eltevan.controls.treegrid.JLbsTreeGrid;
import com.eltevan.controls.treegrid.JLbsTreeNode;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.event.CellEvent;
import com.eltevan.grids.event.IGridCellListener;
import com.eltevan.mi.defs.ModuleAction;
import com.eltevan.mi.defs.ModuleMenuNode;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.remoteclient.JLbsClientPanel;
import com.eltevan.transport.RemoteMethodResponse;
import com.eltevan.util.ClientContextHolder;
import com.eltevan.util.JLbsStringUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JScrollPane;

public class ReportDesignerJRFNavigatorPage extends JLbsClientPanel {
	private static final long serialVersionUID = 1L;

	private JLbsTreeGrid m_Tree;
	private JLbsReportDesignerHost m_Host;
	/**
	 * Base folder for file names in default mode. Custom mode resolves names against m_AppPath
	 * instead.
	 */
	private String m_JrfDocsPath = "";
	private ReportDesignerJRFNavigator m_JrfNavi;
	private String m_AppPath;
	private IClientContext m_Context;

	public ReportDesignerJRFNavigatorPage(JLbsReportDesignerHost host, String m_AppPath) {
		if (ClientContextHolder.getInstance() != null)
			m_Context = (IClientContext) ClientContextHolder.getInstance().getClientContext();
		// With a client context, the path comes from the remote getAppPath call. The constructor
		// argument is used only when no client context exists.
		if (m_Context != null) {
			try {
				RemoteMethodResponse resp = m_Context.callRemoteMethod("ASW", "getAppPath", new Object[0]);
				this.m_AppPath = (String) resp.Result;
				m_JrfDocsPath = this.m_AppPath + File.separator + "Reporting";
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.m_AppPath = m_AppPath;
			this.m_JrfDocsPath = this.m_AppPath + File.separator + "Reporting";
		}
		m_JrfNavi = new ReportDesignerJRFNavigator(this.m_AppPath);
		m_Host = host;
		init();
	}

	private void init() {

		this.setLayout(new BorderLayout());
		this.setSize(1000, 1000);
		prepareTree();
	}

	private void prepareTree() {
		ModuleMenuNode root = new ModuleMenuNode();
		root.setName("JRF Files");
		ModuleMenuNode moduleNode = null;
		boolean hasLeaf = false;
		HashMap<String, HashMap<String, ArrayList<String>>> naviMap = m_JrfNavi.getNavigatedModules();
		// rootIndex counts the modules actually attached to root. For each non-empty module,
		// rootChildren is rebuilt one slot larger than root's current children, but it is stored
		// only when the module gets a leaf, so the stored array is always full.
		int rootIndex = 0;
		for (String module : naviMap.keySet()) {
			hasLeaf = false;
			HashMap<String, ArrayList<String>> moduleMap = naviMap.get(module);
			if (moduleMap == null || moduleMap.size() == 0)
				continue;
			ModuleMenuNode[] rootChildren = root.getChildren();
			if (rootChildren != null && rootChildren.length != 0) {
				ModuleMenuNode[] temp = new ModuleMenuNode[rootChildren.length + 1];
				for (int i = 0; i < rootChildren.length; i++) {
					temp[i] = rootChildren[i];
				}
				rootChildren = temp;
			} else {
				rootChildren = new ModuleMenuNode[1];
			}
			moduleNode = new ModuleMenuNode();
			moduleNode.setName(module);
			ModuleMenuNode lastNode = moduleNode;
			for (String way : moduleMap.keySet()) {
				try {
					// Each '>' segment is looked up among the current node's children and created
					// if absent. A child matches only if it has no action name, so a folder and a
					// report with the same caption stay separate. In default mode,
					// 'Finance>Menu>Reports' under module Finance gives Finance > Finance > Menu >
					// Reports: the module node, then the module description.
					String[] nodesName = way.split(">");
					lastNode = moduleNode;
					for (String nodeName : nodesName) {
						if (lastNode.getChildren() != null && lastNode.getChildren().length != 0) {
							boolean isFound = false;
							for (ModuleMenuNode childOfLast : lastNode.getChildren()) {
								if ((childOfLast.getAction() == null || JLbsStringUtil.isEmpty(childOfLast.getAction().getName()))
										&& nodeName.equals(childOfLast.getName())) {
									isFound = true;
									lastNode = childOfLast;
									break;
								}
							}

							if (isFound == false) {
								ModuleMenuNode[] tempChildren = new ModuleMenuNode[lastNode.getChildren().length + 1];
								int k = 0;
								for (ModuleMenuNode child : lastNode.getChildren()) {
									tempChildren[k++] = child;
								}
								ModuleMenuNode node = new ModuleMenuNode();
								node.setName(nodeName);
								tempChildren[lastNode.getChildren().length] = node;
								lastNode.setChildren(tempChildren);
								lastNode = node;
							}
						} else {
							ModuleMenuNode[] tempChildren = new ModuleMenuNode[1];
							ModuleMenuNode node = new ModuleMenuNode();
							node.setName(nodeName);
							tempChildren[0] = node;
							lastNode.setChildren(tempChildren);
							lastNode = node;
						}
					}
					// add the leaf nodes to the last node's children
					ArrayList<String> leafNodes = moduleMap.get(way);
					// The array holds the existing children plus one slot per leaf. It is assigned
					// after each leaf, so until the loop ends its tail slots are null, and addRow
					// skips nulls.
					ModuleMenuNode[] children = new ModuleMenuNode[leafNodes.size()];
					int k = 0;
					if (lastNode.getChildren() != null && lastNode.getChildren().length != 0) {
						children = new ModuleMenuNode[leafNodes.size() + lastNode.getChildren().length];
						for (ModuleMenuNode child : lastNode.getChildren()) {
							children[k++] = child;
						}
					}

					for (String leaf : leafNodes) {
						hasLeaf = true;
						// Each leaf 'Bal.jrf#Balance' becomes a node named Balance whose action
						// name, Bal.jrf, is the file to load.
						String jrfFileName = leaf.split("#")[0].trim();
						String repName = leaf.split("#")[1].trim();
						ModuleMenuNode node = new ModuleMenuNode();
						node.setName(repName);
						ModuleAction action = new ModuleAction();
						action.setName(jrfFileName);
						node.setAction(action);
						children[k++] = node;
						lastNode.setChildren(children);
					}
				} catch (Exception e) {
				}
			}
			// Modules that produced no leaf are not attached to the root.
			if (!hasLeaf)
				continue;
			rootChildren[rootIndex++] = moduleNode;
			root.setChildren(rootChildren);
		}
		int verticalPolicy = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;
		int horizontalPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		EditGridColumn col = new EditGridColumn("Defualt Report Files", "Caption", 500, 2);
		col.setReadOnly(true);
		// The tree handles its own clicks. With a cell listener installed, a click is forwarded as
		// a single or double click according to m_SingleClick. Without one, the cursor cell's row
		// goes to this page's cellClick(int).
		m_Tree = new JLbsTreeGrid() {
			private static final long serialVersionUID = 1L;

			protected void OnClick(MouseEvent e) {
				super.OnClick(e);
				InvokeClick();
			}

			protected void InvokeClick() {
				IGridCellListener listener = getCellListener();
				if (listener != null) {
					CellEvent event = new CellEvent(this, this.getSelectedRow(), this.getSelectedColumn());
					if (m_SingleClick)
						listener.cellClick(event);
					else
						listener.cellDoubleClick(event);
				} else if (this.getSelectedCells() != null && this.getSelectedCells().getCursorCell() != null) {
					ReportDesignerJRFNavigatorPage.this.cellClick(getSelectedCells().getCursorCell().Row);
				}
			}
		};
		m_Tree.getColumns().add(col);
		m_Tree.setObjectClass(ModuleMenuNode.class);

		// The root node itself gets no row; its children become top-level rows.
		addRow(root, null);
		JScrollPane jsp = new JScrollPane(m_Tree, verticalPolicy, horizontalPolicy);
		jsp.setPreferredSize(new Dimension(800, 600));
		this.add(jsp, BorderLayout.WEST);
	}

	public void cellClick(CellEvent e) {
		if (e.getSource() == m_Tree) {
			ModuleMenuNode node = (ModuleMenuNode) m_Tree.getRowObject(e.Row);
			if (node.getAction() != null)
				m_Host.loadReport((m_JrfNavi.isDefaultJrfNavi() ? m_JrfDocsPath : m_AppPath) + File.separator + node.getAction().getName());
		}
	}

	public void cellClick(int row) {
		ReportDesignerJRFNavigatorRowData data = (ReportDesignerJRFNavigatorRowData) m_Tree.getRowObject(row);
		// Rows with a file name open it, for example Reporting/Bal.jrf in default mode. Rows
		// without one are folders and are expanded instead.
		if (!JLbsStringUtil.isEmpty(data.getJrfName()))
			m_Host.loadReport((m_JrfNavi.isDefaultJrfNavi() ? m_JrfDocsPath : m_AppPath) + File.separator + data.getJrfName());
		else
			m_Tree.doExpandNode(row, -1);
	}

	private void addRow(ModuleMenuNode node, JLbsTreeNode parent) {
		if (node == null) {
			return;
		}
		// A childless node adds a row only when it has an action. A childless folder produces
		// nothing.
		if (node.getChildren() == null || node.getChildren().length == 0) {
			ReportDesignerJRFNavigatorRowData data = null;
			if (node.getAction() == null) {
				return;
			}
			data = new ReportDesignerJRFNavigatorRowData(node.getName() + "(" + node.getAction().getName() + ")", node.getAction().getName());
			m_Tree.addRow(parent, null, data);
			return;
		}
		for (ModuleMenuNode childNode : node.getChildren()) {
			if (childNode == null)
				continue;
			ReportDesignerJRFNavigatorRowData data = null;
			// Folder rows carry only a caption and recurse into their children. Report rows are
			// captioned 'name(file)', such as 'Balance(Bal.jrf)', and keep the file name for
			// cellClick.
			if (childNode.getAction() == null) {
				data = new ReportDesignerJRFNavigatorRowData(childNode.getName());
				JLbsTreeNode newParent = m_Tree.addRow(parent, null, data);
				addRow(childNode, newParent);
			} else {
				data = new ReportDesignerJRFNavigatorRowData(childNode.getName() + "(" + childNode.getAction().getName() + ")", childNode.getAction().getName());
				JLbsTreeNode newParent = m_Tree.addRow(parent, null, data);
				if (childNode.getChildren() != null && childNode.getChildren().length != 0)
					addRow(childNode, newParent);
			}
		}
	}
}
