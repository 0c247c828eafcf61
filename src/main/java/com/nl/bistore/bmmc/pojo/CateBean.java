/*
 * Describes one column or report entry of a category tree as flat text fields: its id, name,
 * parent id, system, status, order, type, validity and leaf flags, and a URL. The parent id links
 * entries into a tree, and the type tells a column from a report. Lists of these entries are
 * carried by CateBeanList.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class CateBean implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String cate_id; // 主键标识
    private String cate_name; // 栏目名称
    private String super_cate_id; // 栏目所属上级栏目id
    private String system_id; // 系统id
    private String cate_status; // 栏目状态(0表示有效，1表示无效)
    /**
     * Held as a string, so sorting on it directly compares text: "10" sorts before "9" unless the
     * caller parses it to a number first.
     */
    private String cate_order; // 栏目排序(顺序)
    private String cate_type; // 栏目类型 (0表示栏目,1表示报表)
    private String is_valid; // 1表示有效
    private String is_leaf; // 1是叶子节点，0不是

    private String URL; // URL
    
    public String getCate_id()
    {
        return cate_id;
    }
    public String getCate_name()
    {
        return cate_name;
    }
    public String getCate_order()
    {
        return cate_order;
    }
    public String getCate_status()
    {
        return cate_status;
    }
    public String getCate_type()
    {
        return cate_type;
    }
    public String getIs_leaf()
    {
        return is_leaf;
    }
    public String getIs_valid()
    {
        return is_valid;
    }
    public String getSuper_cate_id()
    {
        return super_cate_id;
    }
    public String getSystem_id()
    {
        return system_id;
    }
    public String getURL()
    {
        return URL;
    }
    public void setCate_id(String cate_id)
    {
        this.cate_id = cate_id;
    }
    public void setCate_name(String cate_name)
    {
        this.cate_name = cate_name;
    }
    public void setCate_order(String cate_order)
    {
        this.cate_order = cate_order;
    }
    public void setCate_status(String cate_status)
    {
        this.cate_status = cate_status;
    }
    public void setCate_type(String cate_type)
    {
        this.cate_type = cate_type;
    }
    public void setIs_leaf(String is_leaf)
    {
        this.is_leaf = is_leaf;
    }
    public void setIs_valid(String is_valid)
    {
        this.is_valid = is_valid;
    }
    public void setSuper_cate_id(String super_cate_id)
    {
        this.super_cate_id = super_cate_id;
    }
    public void setSystem_id(String system_id)
    {
        this.system_id = system_id;
    }
    /**
     * The parameter is named uRL, so the field can be assigned without this.
     */
    public void setURL(String uRL)
    {
        URL = uRL;
    }

}
