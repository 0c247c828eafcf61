/*
 * Serializable holder that combines operator data with paging fields: identity, level, region,
 * state, contact and device strings, plus currentpage, pagesize, totalNum and an untyped list.
 * Accessors store and return each value directly; nothing here computes pages or checks that
 * totalNum matches the list.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class OperatorInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  private int currentpage;
  private String email;
  private String head_url;
  private String imei;
  private String imsi;
  /**
   * Primitive int that defaults to 0 when never set.
   */
  private int is_valid;
  /**
   * Raw List with no element type, so elements come back as Object and callers must cast; the
   * setter stores the reference as given.
   */
  private List list;
  private String operID;
  private String operLevel;
  private String operName;
  private String operPwd;
  private String operRegionCode;
  private String operState;
  private String org_name;
  /**
   * currentpage and pagesize are plain ints with no range checks; zero or negative values are
   * stored unchanged, so any caller dividing by pagesize must guard against 0 itself.
   */
  private int pagesize;
  private String phoneNumber;
  /**
   * Held independently of the list; a list of 10 items can sit beside a totalNum of 250, or of 0
   * if never set.
   */
  private int totalNum;
  
  /**
   * Static accessor that returns the literal 1L; it equals serialVersionUID only because both are
   * written as the same number.
   */
  public static long getSerialVersionUID()
  {
    return 1L;
  }
  
  public int getCurrentpage()
  {
    return this.currentpage;
  }
  
  public String getEmail()
  {
    return this.email;
  }
  
  public String getHead_url()
  {
    return this.head_url;
  }
  
  public String getImei()
  {
    return this.imei;
  }
  
  public String getImsi()
  {
    return this.imsi;
  }
  
  public int getIs_valid()
  {
    return this.is_valid;
  }
  
  public List getList()
  {
    return this.list;
  }
  
  public String getOperID()
  {
    return this.operID;
  }
  
  public String getOperLevel()
  {
    return this.operLevel;
  }
  
  public String getOperName()
  {
    return this.operName;
  }
  
  public String getOperPwd()
  {
    return this.operPwd;
  }
  
  public String getOperRegionCode()
  {
    return this.operRegionCode;
  }
  
  public String getOperState()
  {
    return this.operState;
  }
  
  public String getOrg_name()
  {
    return this.org_name;
  }
  
  public int getPagesize()
  {
    return this.pagesize;
  }
  
  public String getPhoneNumber()
  {
    return this.phoneNumber;
  }
  
  public int getTotalNum()
  {
    return this.totalNum;
  }
  
  public void setCurrentpage(int currentpage)
  {
    this.currentpage = currentpage;
  }
  
  public void setEmail(String email)
  {
    this.email = email;
  }
  
  public void setHead_url(String head_url)
  {
    this.head_url = head_url;
  }
  
  public void setImei(String imei)
  {
    this.imei = imei;
  }
  
  public void setImsi(String imsi)
  {
    this.imsi = imsi;
  }
  
  public void setIs_valid(int is_valid)
  {
    this.is_valid = is_valid;
  }
  
  public void setList(List list)
  {
    this.list = list;
  }
  
  public void setOperID(String operID)
  {
    this.operID = operID;
  }
  
  public void setOperLevel(String operLevel)
  {
    this.operLevel = operLevel;
  }
  
  public void setOperName(String operName)
  {
    this.operName = operName;
  }
  
  public void setOperPwd(String operPwd)
  {
    this.operPwd = operPwd;
  }
  
  public void setOperRegionCode(String operRegionCode)
  {
    this.operRegionCode = operRegionCode;
  }
  
  public void setOperState(String operState)
  {
    this.operState = operState;
  }
  
  public void setOrg_name(String org_name)
  {
    this.org_name = org_name;
  }
  
  public void setPagesize(int pagesize)
  {
    this.pagesize = pagesize;
  }
  
  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }
  
  public void setTotalNum(int totalNum)
  {
    this.totalNum = totalNum;
  }
}
