/*
 * Per-session holder of the operator, organization and region identifiers, a token, a mac string,
 * a bank type and three trees: funcTree as a BASTree, funcNodeTree and purvTree as BASTreeOld. It
 * does not implement Serializable; fields are set and read directly, and only pageRecMaxLimit
 * starts with a value other than the Java default.
 */
package com.nl.bistore.bmmc.pojo;

import com.nl.sysmgr.bt.OperatorInfoBt;
import com.nl.sysmgr.utils.BASTree;
import com.nl.sysmgr.utils.BASTreeOld;

public class SessionData
{
  private String bankType;
  /**
   * curOrgID and OrgRegionID are longs that default to 0, while regionID and regionCode are
   * separate strings, so the numeric and text region values are not linked here.
   */
  private long curOrgID;
  /**
   * funcNodeTree and purvTree share the BASTreeOld type and funcTree uses BASTree; each setter
   * keeps the tree by reference.
   */
  private BASTreeOld funcNodeTree;
  private BASTree funcTree;
  private String mac;
  private OperatorInfoBt operator;
  private long OrgRegionID;
  /**
   * Starts at 10 for each new instance; the setter accepts any int, including 0 or a negative
   * value, without checking.
   */
  private int pageRecMaxLimit = 10;
  private BASTreeOld purvTree;
  private String regionCode;
  private String regionID;
  private String token;
  
  public String getBankType()
  {
    return this.bankType;
  }
  
  public long getCurOrgID()
  {
    return this.curOrgID;
  }
  
  public BASTreeOld getFuncNodeTree()
  {
    return this.funcNodeTree;
  }
  
  public BASTree getFuncTree()
  {
    return this.funcTree;
  }
  
  public String getMac()
  {
    return this.mac;
  }
  
  public OperatorInfoBt getOperator()
  {
    return this.operator;
  }
  
  public long getOrgRegionID()
  {
    return this.OrgRegionID;
  }
  
  public int getPageRecMaxLimit()
  {
    return this.pageRecMaxLimit;
  }
  
  public BASTreeOld getPurvTree()
  {
    return this.purvTree;
  }
  
  public String getRegionCode()
  {
    return this.regionCode;
  }
  
  public String getRegionID()
  {
    return this.regionID;
  }
  
  public String getToken()
  {
    return this.token;
  }
  
  public void setBankType(String bankType)
  {
    this.bankType = bankType;
  }
  
  public void setCurOrgID(long curOrgID)
  {
    this.curOrgID = curOrgID;
  }
  
  public void setFuncNodeTree(BASTreeOld funcNodeTree)
  {
    this.funcNodeTree = funcNodeTree;
  }
  
  public void setFuncTree(BASTree funcTree)
  {
    this.funcTree = funcTree;
  }
  
  public void setMac(String mac)
  {
    this.mac = mac;
  }
  
  public void setOperator(OperatorInfoBt operator)
  {
    this.operator = operator;
  }
  
  public void setOrgRegionID(long orgRegionID)
  {
    this.OrgRegionID = orgRegionID;
  }
  
  public void setPageRecMaxLimit(int pageRecMaxLimit)
  {
    this.pageRecMaxLimit = pageRecMaxLimit;
  }
  
  public void setPurvTree(BASTreeOld purvTree)
  {
    this.purvTree = purvTree;
  }
  
  public void setRegionCode(String regionCode)
  {
    this.regionCode = regionCode;
  }
  
  public void setRegionID(String regionID)
  {
    this.regionID = regionID;
  }
  
  public void setToken(String token)
  {
    this.token = token;
  }
}
