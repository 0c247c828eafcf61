/*
 * Serializable holder for a sales record: sell id, region, data and min times, remark, create and
 * modify audit fields, several phone_ counts, promote_num, total_num and an untyped list.
 * Accessors only assign and return; nothing here sums the counts into total_num or checks the
 * times.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class TerminalSellBean implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String create_oper;
  private String create_time;
  private String data_time;
  /**
   * Raw List with no element type; elements come back as Object and the reference is stored and
   * returned as given.
   */
  private List list;
  /**
   * Time fields are stored as strings with no format check.
   */
  private String min_time;
  private String modify_oper;
  private String modify_time;
  /**
   * phone_huwei is a String while the other phone_ fields are long counts, so it cannot be added
   * to them without conversion.
   */
  private String phone_huwei;
  /**
   * These long counts default to 0 when unset and accept negative values.
   */
  private long phone_kupaim;
  private long phone_kupaiq;
  private long phone_tianyu;
  private long promote_num;
  private String region_id;
  private String remark;
  private String sell_id;
  /**
   * Set independently and never computed from the other counts; with phone counts of 3, 4 and 5
   * and promote_num 2, total_num stays at whatever was last set, or 0 if never.
   */
  private long total_num;
  
  public String getCreate_oper()
  {
    return this.create_oper;
  }
  
  public String getCreate_time()
  {
    return this.create_time;
  }
  
  public String getData_time()
  {
    return this.data_time;
  }
  
  public List getList()
  {
    return this.list;
  }
  
  public String getMin_time()
  {
    return this.min_time;
  }
  
  public String getModify_oper()
  {
    return this.modify_oper;
  }
  
  public String getModify_time()
  {
    return this.modify_time;
  }
  
  public String getPhone_huwei()
  {
    return this.phone_huwei;
  }
  
  public long getPhone_kupaim()
  {
    return this.phone_kupaim;
  }
  
  public long getPhone_kupaiq()
  {
    return this.phone_kupaiq;
  }
  
  public long getPhone_tianyu()
  {
    return this.phone_tianyu;
  }
  
  public long getPromote_num()
  {
    return this.promote_num;
  }
  
  public String getRegion_id()
  {
    return this.region_id;
  }
  
  public String getRemark()
  {
    return this.remark;
  }
  
  public String getSell_id()
  {
    return this.sell_id;
  }
  
  public long getTotal_num()
  {
    return this.total_num;
  }
  
  public void setCreate_oper(String create_oper)
  {
    this.create_oper = create_oper;
  }
  
  public void setCreate_time(String create_time)
  {
    this.create_time = create_time;
  }
  
  public void setData_time(String data_time)
  {
    this.data_time = data_time;
  }
  
  public void setList(List list)
  {
    this.list = list;
  }
  
  public void setMin_time(String min_time)
  {
    this.min_time = min_time;
  }
  
  public void setModify_oper(String modify_oper)
  {
    this.modify_oper = modify_oper;
  }
  
  public void setModify_time(String modify_time)
  {
    this.modify_time = modify_time;
  }
  
  public void setPhone_huwei(String phone_huwei)
  {
    this.phone_huwei = phone_huwei;
  }
  
  public void setPhone_kupaim(long phone_kupaim)
  {
    this.phone_kupaim = phone_kupaim;
  }
  
  public void setPhone_kupaiq(long phone_kupaiq)
  {
    this.phone_kupaiq = phone_kupaiq;
  }
  
  public void setPhone_tianyu(long phone_tianyu)
  {
    this.phone_tianyu = phone_tianyu;
  }
  
  public void setPromote_num(long promote_num)
  {
    this.promote_num = promote_num;
  }
  
  public void setRegion_id(String region_id)
  {
    this.region_id = region_id;
  }
  
  public void setRemark(String remark)
  {
    this.remark = remark;
  }
  
  public void setSell_id(String sell_id)
  {
    this.sell_id = sell_id;
  }
  
  public void setTotal_num(long total_num)
  {
    this.total_num = total_num;
  }
}
