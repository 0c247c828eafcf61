/*
 * Response wrapper holding a RoleBeanList with retcode and retMsg strings. Fields start null and
 * are assigned only through the setters; no default code or message is supplied, and the list is
 * kept by reference.
 */
package com.nl.bistore.bmmc.pojo;

public class ResponseRoleBean
{
  private static final long serialVersionUID = 1L;
  private String retMsg;
  private String retcode;
  private RoleBeanList roleBeanList;
  
  public String getRetMsg()
  {
    return this.retMsg;
  }
  
  public String getRetcode()
  {
    return this.retcode;
  }
  
  public RoleBeanList getRoleBeanList()
  {
    return this.roleBeanList;
  }
  
  public void setRetMsg(String retMsg)
  {
    this.retMsg = retMsg;
  }
  
  public void setRetcode(String retcode)
  {
    this.retcode = retcode;
  }
  
  public void setRoleBeanList(RoleBeanList roleBeanList)
  {
    this.roleBeanList = roleBeanList;
  }
}
