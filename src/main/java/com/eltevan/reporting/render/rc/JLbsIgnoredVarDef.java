/*
 * A mutable row for the ignored-variables grid, holding a variable's id and name and a selected
 * value that starts at 0. It offers public fields as well as getters and setters.
 */
package com.eltevan.reporting.render.rc;

public class JLbsIgnoredVarDef
{
  public int m_Id;
  public int m_Selected = 0;
  public String m_Name;
  
  public int getSelected()
  {
    return m_Selected;
  }
  
  public int getId()
  {
    return m_Id;
  }
  
  public String getName()
  {
    return m_Name;
  }
  
  public void setSelected(int selected)
  {
    this.m_Selected = selected;
  }
  
  public void setId(int id)
  {
    this.m_Id = id;
  }
  
  public void setName(String name)
  {
    this.m_Name = name;
  }
}
