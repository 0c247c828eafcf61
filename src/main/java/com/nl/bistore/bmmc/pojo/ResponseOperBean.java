/*
 * Response wrapper holding one OperBean with retcode and retMsg strings. Fields start null and the
 * setters only assign, so a caller has to check retcode and the bean separately before reading
 * operator details.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class ResponseOperBean
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private OperBean operBean;
  private String retMsg;
  private String retcode;
  
  public OperBean getOperBean()
  {
    return this.operBean;
  }
  
  public String getRetMsg()
  {
    return this.retMsg;
  }
  
  public String getRetcode()
  {
    return this.retcode;
  }
  
  public void setOperBean(OperBean operBean)
  {
    this.operBean = operBean;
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
