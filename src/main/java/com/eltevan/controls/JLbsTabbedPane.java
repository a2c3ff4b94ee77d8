package com.eltevan.controls;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import com.eltevan.control.interfaces.ILbsTabbedPane;

/**
 * A tabbed pane whose tabs the user closes with a middle click; the listener decides whether the
 * tab goes.
 */
public class JLbsTabbedPane extends JTabbedPane implements ILbsTabbedPane
{
	private static final long serialVersionUID = 1L;

	private ILbsTabbedPaneListener m_Listener;

	public JLbsTabbedPane()
	{
		super();
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (SwingUtilities.isMiddleMouseButton(e))
				{
					// indexAtLocation gives -1 when the click is not on a tab, so middle clicks on
					// the tab content close nothing.
					int index = indexAtLocation(e.getX(), e.getY());
					if (index >= 0)
						closeTab(index);
				}
			}
		});
	}

	/**
	 * Closes the tab at index when the listener agrees.
	 * @return true when the tab was removed
	 */
	public boolean closeTab(int index)
	{
		// With no listener every tab closes; a listener returning false keeps it. The listener is
		// asked while the tab is still at the index.
		if (m_Listener != null && !m_Listener.closeTab(this, index))
			return false;
		removeTabAt(index);
		return true;
	}

	public void setTabbedPaneListener(ILbsTabbedPaneListener listener)
	{
		m_Listener = listener;
	}

	public Component getParentComponent()
	{
		return getParent();
	}
}
