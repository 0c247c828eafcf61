/*
 * Serializable holder for review and discussion data: item, report, blog and answer identifiers
 * and texts, approve and oppose counts, remark id and type, create and update audit fields, plus
 * code and msg, a page number, a nested MessageCenterBean and two lists of ReviewInfo. Each
 * accessor reads or writes one field directly, with no validation or derivation, so one instance
 * can serve as a single record, as a query carrying page_no, or as a result carrying lists.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class ReviewInfo implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Answer and blog ids are strings while remark_id is an int, so ids of different kinds here are
   * not interchangeable without conversion.
   */
  private String answer_content;
  private String answer_id;
  /**
   * approve_cnt and oppose_cnt are independent ints; nothing here increments them or keeps them
   * non-negative.
   */
  private int approve_cnt;
  private String blog_content;
  private String blog_id;
  /**
   * Defaults to 0 when unset, the same value an explicit 0 would give.
   */
  private int code;
  private String create_oper;
  /**
   * Times are held as strings; no format is enforced, and the setters never stamp the current time
   * themselves.
   */
  private String create_time;
  private String item_desc;
  private String item_id;
  private String item_name;
  /**
   * Both lists hold ReviewInfo and are stored by reference as given; nothing keeps list a subset
   * of listall or their sizes related.
   */
  private List<ReviewInfo> list;
  private List<ReviewInfo> listall;
  /**
   * Nested MessageCenterBean reference, stored and returned as given; it stays null unless a
   * caller sets it.
   */
  private MessageCenterBean messageBean;
  private String msg;
  private String oper;
  private String oper_id;
  private int oppose_cnt;
  /**
   * No lower bound is enforced; the value is 0 when never set.
   */
  private int page_no;
  private String phone;
  private String region_id;
  /**
   * remark_id and remark_type are ints that default to 0, so an unset value cannot be told apart
   * from a 0 that was set.
   */
  private int remark_id;
  private int remark_type;
  private String rpt_id;
  private String stat_date;
  /**
   * Primitive int with no allowed range checked here; 0 when unset.
   */
  private int state;
  /**
   * Separate from create_oper and create_time; changing one pair never updates the other.
   */
  private String update_oper;
  private String update_time;
  
  /**
   * Static accessor that returns the literal 1L, matching serialVersionUID only because both are
   * written as the same number.
   */
  public static long getSerialVersionUID()
  {
    return 1L;
  }
  
  public String getAnswer_content()
  {
    return this.answer_content;
  }
  
  public String getAnswer_id()
  {
    return this.answer_id;
  }
  
  public int getApprove_cnt()
  {
    return this.approve_cnt;
  }
  
  public String getBlog_content()
  {
    return this.blog_content;
  }
  
  public String getBlog_id()
  {
    return this.blog_id;
  }
  
  public int getCode()
  {
    return this.code;
  }
  
  public String getCreate_oper()
  {
    return this.create_oper;
  }
  
  public String getCreate_time()
  {
    return this.create_time;
  }
  
  public String getItem_desc()
  {
    return this.item_desc;
  }
  
  public String getItem_id()
  {
    return this.item_id;
  }
  
  public String getItem_name()
  {
    return this.item_name;
  }
  
  public List<ReviewInfo> getList()
  {
    return this.list;
  }
  
  public List<ReviewInfo> getListall()
  {
    return this.listall;
  }
  
  public MessageCenterBean getMessageBean()
  {
    return this.messageBean;
  }
  
  public String getMsg()
  {
    return this.msg;
  }
  
  public String getOper()
  {
    return this.oper;
  }
  
  public String getOper_id()
  {
    return this.oper_id;
  }
  
  public int getOppose_cnt()
  {
    return this.oppose_cnt;
  }
  
  public int getPage_no()
  {
    return this.page_no;
  }
  
  public String getPhone()
  {
    return this.phone;
  }
  
  public String getRegion_id()
  {
    return this.region_id;
  }
  
  public int getRemark_id()
  {
    return this.remark_id;
  }
  
  public int getRemark_type()
  {
    return this.remark_type;
  }
  
  public String getRpt_id()
  {
    return this.rpt_id;
  }
  
  public String getStat_date()
  {
    return this.stat_date;
  }
  
  public int getState()
  {
    return this.state;
  }
  
  public String getUpdate_oper()
  {
    return this.update_oper;
  }
  
  public String getUpdate_time()
  {
    return this.update_time;
  }
  
  public void setAnswer_content(String answer_content)
  {
    this.answer_content = answer_content;
  }
  
  public void setAnswer_id(String answer_id)
  {
    this.answer_id = answer_id;
  }
  
  public void setApprove_cnt(int approve_cnt)
  {
    this.approve_cnt = approve_cnt;
  }
  
  public void setBlog_content(String blog_content)
  {
    this.blog_content = blog_content;
  }
  
  public void setBlog_id(String blog_id)
  {
    this.blog_id = blog_id;
  }
  
  public void setCode(int code)
  {
    this.code = code;
  }
  
  public void setCreate_oper(String create_oper)
  {
    this.create_oper = create_oper;
  }
  
  public void setCreate_time(String create_time)
  {
    this.create_time = create_time;
  }
  
  public void setItem_desc(String item_desc)
  {
    this.item_desc = item_desc;
  }
  
  public void setItem_id(String item_id)
  {
    this.item_id = item_id;
  }
  
  public void setItem_name(String item_name)
  {
    this.item_name = item_name;
  }
  
  public void setList(List<ReviewInfo> list)
  {
    this.list = list;
  }
  
  public void setListall(List<ReviewInfo> listall)
  {
    this.listall = listall;
  }
  
  public void setMessageBean(MessageCenterBean messageBean)
  {
    this.messageBean = messageBean;
  }
  
  public void setMsg(String msg)
  {
    this.msg = msg;
  }
  
  public void setOper(String oper)
  {
    this.oper = oper;
  }
  
  public void setOper_id(String oper_id)
  {
    this.oper_id = oper_id;
  }
  
  public void setOppose_cnt(int oppose_cnt)
  {
    this.oppose_cnt = oppose_cnt;
  }
  
  public void setPage_no(int page_no)
  {
    this.page_no = page_no;
  }
  
  public void setPhone(String phone)
  {
    this.phone = phone;
  }
  
  public void setRegion_id(String region_id)
  {
    this.region_id = region_id;
  }
  
  public void setRemark_id(int remark_id)
  {
    this.remark_id = remark_id;
  }
  
  public void setRemark_type(int remark_type)
  {
    this.remark_type = remark_type;
  }
  
  public void setRpt_id(String rpt_id)
  {
    this.rpt_id = rpt_id;
  }
  
  public void setStat_date(String stat_date)
  {
    this.stat_date = stat_date;
  }
  
  public void setState(int state)
  {
    this.state = state;
  }
  
  public void setUpdate_oper(String update_oper)
  {
    this.update_oper = update_oper;
  }
  
  public void setUpdate_time(String update_time)
  {
    this.update_time = update_time;
  }
}
