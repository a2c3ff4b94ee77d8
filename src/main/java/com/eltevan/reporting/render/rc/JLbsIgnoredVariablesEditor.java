/*
 * A modal dialog that lists report variables in a grid with an editable Selected column and a
 * read-only Name column. The constructor copies each JLbsReportVariable from the given list into a
 * JLbsIgnoredVarDef row in m_VariableList, and that same list is handed to the grid. Ok sets the
 * flag read by isOkPressed and closes the dialog. Cancel closes it only after a confirmation
 * through the client context. Callers read isOkPressed and getVariableList once the modal dialog
 * returns.
 */
package com.eltevan.reporting.render.rc;

import com.eltevan.controls.JLbsPanel;
import com.eltevan.grids.EditGridColumn;
import com.eltevan.grids.JLbsObjectListGrid;
import com.eltevan.remoteclient.IClientContext;
import com.eltevan.reporting.JLbsReportVariable;
import com.eltevan.reporting.JLbsReportVariableList;
import com.eltevan.resource.JLbsLocalizer;
import com.eltevan.util.JLbsDialog;
import com.eltevan.util.JLbsStringList;
import com.eltevan.util.UIHelperUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

public class JLbsIgnoredVariablesEditor extends JLbsDialog implements ActionListener
{
  private static final long serialVersionUID = 1L;

  public IClientContext m_Context;
  
  public JLbsObjectListGrid m_EditGrid;

  /**
   * Holds JLbsIgnoredVarDef rows, and getGridPanel hands this same instance to the grid.
   */
  public List m_VariableList;
  
  /**
   * Becomes true only through Ok; Cancel and Escape leave it false.
   */
  private boolean m_Ok;
  
  private JLbsStringList m_List;
  
  private static final int RESID = -20030;
  
  public JLbsIgnoredVariablesEditor(IClientContext context, JLbsReportVariableList list)
  {
    m_Context = context;
    
    initialize(list);
  }
  
  private void initialize(JLbsReportVariableList list)
  {
    // Must be loaded before the first getResString call, because every caption lookup goes through
    // m_List.
    m_List = JLbsLocalizer.getStringList(RESID, true);

    setTitle(getResString(1, "Variables that will not be checked"));
    setModal(true);
    setSize(300, 400);
    // Centring uses the size just set; for example, on a 1920x1080 screen a 300x400 dialog lands
    // at (810, 340).
    centerDialog();
    
    // Created before setVariableList adds rows to it and before getGridPanel binds it to the grid.
    m_VariableList = new ArrayList();
    
    setVariableList(list);

    JLbsPanel mainPanel = new JLbsPanel();
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(getGridPanel(), BorderLayout.CENTER);
    
    JLbsPanel buttonsPanel = new JLbsPanel();
    buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
    buttonsPanel.add(createButton(getResString(2, "Ok"), "Ok"));
    buttonsPanel.add(createButton(getResString(3, "Cancel"), "Cancel"));
    
    mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
    
    setContentPane(mainPanel);
    addEscapeCloseShortcut();
  }
  
  private JButton createButton(String caption, String command)
  {
    JButton button = new JButton();

    button.addActionListener(this);
    button.setActionCommand(command);
    UIHelperUtil.setCaption(button, caption);

    return button;
  }
  
  private JPanel getGridPanel()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBackground(Color.WHITE);

    m_EditGrid = new JLbsObjectListGrid();
    // The Selected column has an empty header and width 50 and uses editor type 5; unlike Name, it
    // is left editable.
    EditGridColumn column = new EditGridColumn("", "Selected", 50, 2);
    column.setEditorType(5);
    m_EditGrid.getColumns().add(column);
    column = new EditGridColumn(getResString(4, "Name"), "Name", 175, 2);
    column.setReadOnly(true);
    m_EditGrid.getColumns().add(column);
    m_EditGrid.setObjectClass(JLbsIgnoredVarDef.class);
    m_EditGrid.setObjects(getVariableList());
    // Rows cannot be selected, but the grid as a whole stays editable so that the Selected cells
    // can change.
    m_EditGrid.setRowSelect(false);
    m_EditGrid.setReadOnly(false);
    
    panel.add(m_EditGrid, BorderLayout.CENTER);
    
    return panel;
  }
  
  /**
   * Appends to the existing rows, so calling it again adds the same variables a second time. A
   * null list adds nothing, entries that are not JLbsReportVariable are skipped, and new rows
   * start with selected 0.
   */
  public void setVariableList(JLbsReportVariableList list)
  {
    if (list == null)
    {
      return;
    }

    for(int i = 0; i < list.size(); i++)
    {
      if(list.get(i) instanceof JLbsReportVariable)
      {
        JLbsReportVariable variable = (JLbsReportVariable)list.get(i);
        JLbsIgnoredVarDef varDef = new JLbsIgnoredVarDef();
        
        varDef.setId(variable.getId());
        varDef.setName(variable.getName());
        
        m_VariableList.add(varDef);
      }
    }
  }
  
  private void centerDialog()
  {
    Dimension desktopSize = Toolkit.getDefaultToolkit().getScreenSize();
    int screenHeight = desktopSize.height;
    int screenWidth = desktopSize.width;

    int x = (screenWidth - this.getWidth()) / 2;
    int y = (screenHeight - this.getHeight()) / 2;
    this.setLocation(x, y);
  }
  
  /**
   * Returns the list held by the dialog itself, not a copy.
   */
  public List getVariableList()
  {
    return m_VariableList;
  }
  
  public static void main(String[] args)
  {
    // A null list gives an empty grid.
    JLbsIgnoredVariablesEditor dialog = new JLbsIgnoredVariablesEditor(null, null);
    dialog.show();
  }

  //**********************************************************************************************
  //BEGIN EVENT HANDLERS
  //**********************************************************************************************
  public void actionPerformed(ActionEvent event)
  {
      String command = event.getActionCommand();
      if (command != null)
      {
        if (command.equals("Ok"))
        {
          
          // The flag is set before dispose, so code waiting on the modal dialog sees true.
          m_Ok = true;
          dispose();
        }
        else if (command.equals("Cancel"))
        {
          // The dialog closes only when the button value returned by showMessage equals 4;
          // otherwise it stays open and m_Ok is unchanged.
          if(m_Context.showMessage("EXIT_WITH_NO_DEF", "Are you sure?", null, null).button==4)
            dispose();
        }
      }
    }
  
  //END EVENT HANDLERS
  
  //**********************************************************************************************
  //BEGIN HELPER METHODS
  //**********************************************************************************************
  public boolean isOkPressed()
  {
    return m_Ok;
  }

  private String getResString(int resIndex, String defVal)
  {
    // Looks up resIndex in the loaded list and falls back to defVal.
    return JLbsLocalizer.getStringDef(m_List, resIndex, defVal);
  }
  //END HELPER METHODS
}
