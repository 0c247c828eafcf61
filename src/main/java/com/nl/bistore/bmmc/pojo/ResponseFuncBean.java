/*
 * Response wrapper pairing a FuncBeanList with a return code and message. Both codes are strings,
 * so callers compare them as text; no field has a default, so an unfilled response has null in
 * every field.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class ResponseFuncBean implements Serializable
{
  private static final long serialVersionUID = 1L;
  private FuncBeanList funcBeanList;
  private String retMsg;
  private String retcode;
  
  public FuncBeanList getFuncBeanList()
  {
    return this.funcBeanList;
  }
  
  public String getRetMsg()
  {
    return this.retMsg;
  }
  
  public String getRetcode()
  {
    return this.retcode;
  }
  
  public void setFuncBeanList(FuncBeanList funcBeanList)
  {
    this.funcBeanList = funcBeanList;
  }
  
  public void setRetMsg(String retMsg)
  {
    this.retMsg = retMsg;
  }
  
  public void setRetcode(String retcode)
  {
    this.retcode = retcode;
  }
}
