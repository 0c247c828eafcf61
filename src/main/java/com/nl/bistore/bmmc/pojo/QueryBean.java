/*
 * Serializable pair that carries a DimBean and a LogBean together; each is stored and returned by
 * reference through its getter and setter, and either may be null.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class QueryBean implements Serializable
{
  private static final long serialVersionUID = 1L;
  private DimBean dimBean;
  private LogBean logBean;
  
  public DimBean getDimBean()
  {
    return this.dimBean;
  }
  
  public LogBean getLogBean()
  {
    return this.logBean;
  }
  
  public void setDimBean(DimBean dimBean)
  {
    this.dimBean = dimBean;
  }
  
  public void setLogBean(LogBean logBean)
  {
    this.logBean = logBean;
  }
}
