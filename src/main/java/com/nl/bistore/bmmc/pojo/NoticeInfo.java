/*
 * Mutable serializable holder for a notice record: title, content, type, validity dates, creator
 * and operator fields, plus a result code and message. Every accessor reads or writes one field
 * directly, with no checks, copies or conversions, so callers fill an instance field by field and
 * read it back the same way. Two lists of NoticeInfo let one instance carry other notices of the
 * same type nested inside it, so it can hold a single notice or a batch.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class NoticeInfo implements Serializable
{
  /**
   * Kept at 1 so that serialized instances stay readable while the field layout stays compatible.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * Primitive int, so an instance whose code was never set reports 0 rather than null.
   */
  private int code;
  /**
   * Dates are held as plain strings; no format is parsed or checked here, so whatever text the
   * caller sets is returned unchanged.
   */
  private String create_date;
  private String create_oper;
  private String eff_date;
  private String invalid_date;
  /**
   * Same type as the enclosing class; the setter stores the given reference, so changes made
   * through either the caller's reference or this field are seen by both.
   */
  private List<NoticeInfo> list;
  /**
   * Held separately from list; nothing here relates the two or keeps them in sync.
   */
  private List<NoticeInfo> listNew;
  private String msg;
  private String noti_content;
  /**
   * Primitive long that defaults to 0 when unset, which cannot be told apart from an explicit 0.
   */
  private long noti_id;
  private String noti_title;
  private int noti_type;
  /**
   * Count held on its own; it is not derived from the sizes of list or listNew.
   */
  private int notice_num;
  private String operID;
  private String operRegionCode;
  private String operState;
  private int state;
  
  public int getCode()
  {
    return this.code;
  }
  
  public String getCreate_date()
  {
    return this.create_date;
  }
  
  public String getCreate_oper()
  {
    return this.create_oper;
  }
  
  public String getEff_date()
  {
    return this.eff_date;
  }
  
  public String getInvalid_date()
  {
    return this.invalid_date;
  }
  
  public List<NoticeInfo> getList()
  {
    return this.list;
  }
  
  public List<NoticeInfo> getListNew()
  {
    return this.listNew;
  }
  
  public String getMsg()
  {
    return this.msg;
  }
  
  public String getNoti_content()
  {
    return this.noti_content;
  }
  
  public long getNoti_id()
  {
    return this.noti_id;
  }
  
  public String getNoti_title()
  {
    return this.noti_title;
  }
  
  public int getNoti_type()
  {
    return this.noti_type;
  }
  
  public int getNotice_num()
  {
    return this.notice_num;
  }
  
  public String getOperID()
  {
    return this.operID;
  }
  
  public String getOperRegionCode()
  {
    return this.operRegionCode;
  }
  
  public String getOperState()
  {
    return this.operState;
  }
  
  public int getState()
  {
    return this.state;
  }
  
  public void setCode(int code)
  {
    this.code = code;
  }
  
  public void setCreate_date(String create_date)
  {
    this.create_date = create_date;
  }
  
  public void setCreate_oper(String create_oper)
  {
    this.create_oper = create_oper;
  }
  
  public void setEff_date(String eff_date)
  {
    this.eff_date = eff_date;
  }
  
  public void setInvalid_date(String invalid_date)
  {
    this.invalid_date = invalid_date;
  }
  
  public void setList(List<NoticeInfo> list)
  {
    this.list = list;
  }
  
  public void setListNew(List<NoticeInfo> listNew)
  {
    this.listNew = listNew;
  }
  
  public void setMsg(String msg)
  {
    this.msg = msg;
  }
  
  public void setNoti_content(String noti_content)
  {
    this.noti_content = noti_content;
  }
  
  public void setNoti_id(long noti_id)
  {
    this.noti_id = noti_id;
  }
  
  public void setNoti_title(String noti_title)
  {
    this.noti_title = noti_title;
  }
  
  public void setNoti_type(int noti_type)
  {
    this.noti_type = noti_type;
  }
  
  public void setNotice_num(int notice_num)
  {
    this.notice_num = notice_num;
  }
  
  public void setOperID(String operID)
  {
    this.operID = operID;
  }
  
  public void setOperRegionCode(String operRegionCode)
  {
    this.operRegionCode = operRegionCode;
  }
  
  public void setOperState(String operState)
  {
    this.operState = operState;
  }
  
  public void setState(int state)
  {
    this.state = state;
  }
}
