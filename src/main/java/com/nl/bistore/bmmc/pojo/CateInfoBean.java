package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * Fields start with capitals, but the accessors set the property names. For example, getCate_Id
 * gives property "cate_Id", while code that maps by field name sees "Cate_Id".
 */
public class CateInfoBean implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String Cate_Id; // 主键标识
    private String Cate_Name; // 栏目名称
    private String Cate_Desc; // 栏目描述
    private String Img_Path; // 图片路径
    private String Url; // URL
    private String Super_Cate_Id; // 栏目所属上级栏目id
    /**
     * The int flags default to 0 when unset. Going by the field comments, that reads as a column,
     * not a leaf and not valid, so set them explicitly.
     */
    private int Cate_Type; // 栏目类型，0表示栏目，1表示报表
    private int Is_Leaf; // 1是叶子节点，0不是
    /**
     * Is_Vaild keeps this spelling in the field, getter and setter alike, so lookups by property
     * name must use "is_Vaild".
     */
    private int Is_Vaild; // 1表示有效
    private int system_id; // 系统id
    /**
     * Cate_Order is an int here, so sorting on it is numeric, unlike CateBean, where the same
     * column is a string.
     */
    private int Cate_Order; // 栏目排序顺序
    public int getCate_Order()
    {
        return Cate_Order;
    }

    public void setCate_Order(int cate_Order)
    {
        Cate_Order = cate_Order;
    }

    private String role_id;
    private String Create_Oper;
    /**
     * cate_status is a string while the other flags are ints. Compare it as text.
     */
    private String cate_status;

    public String getCate_status()
    {
        return cate_status;
    }

    public void setCate_status(String cate_status)
    {
        this.cate_status = cate_status;
    }

    /**
     * @return the cate_Desc
     */
    public String getCate_Desc()
    {
        return Cate_Desc;
    }

    /**
     * @return the cate_Id
     */
    public String getCate_Id()
    {
        return Cate_Id;
    }

    /**
     * @return the cate_Name
     */
    public String getCate_Name()
    {
        return Cate_Name;
    }

    /**
     * @return the cate_Type
     */
    public int getCate_Type()
    {
        return Cate_Type;
    }

    /**
     * @return the create_Oper
     */
    public String getCreate_Oper()
    {
        return Create_Oper;
    }

    /**
     * @return the img_Path
     */
    public String getImg_Path()
    {
        return Img_Path;
    }

    /**
     * @return the is_Leaf
     */
    public int getIs_Leaf()
    {
        return Is_Leaf;
    }

    /**
     * @return the is_Vaild
     */
    public int getIs_Vaild()
    {
        return Is_Vaild;
    }

    /**
     * @return the role_id
     */
    public String getRole_id()
    {
        return role_id;
    }

    /**
     * @return the super_Cate_Id
     */
    public String getSuper_Cate_Id()
    {
        return Super_Cate_Id;
    }

    /**
     * @return the system_id
     */
    public int getSystem_id()
    {
        return system_id;
    }

    /**
     * @return the url
     */
    public String getUrl()
    {
        return Url;
    }

    /**
     * @param cate_Desc
     *            the cate_Desc to set
     */
    public void setCate_Desc(String cate_Desc)
    {
        this.Cate_Desc = cate_Desc;
    }

    /**
     * @param cate_Id
     *            the cate_Id to set
     */
    public void setCate_Id(String cate_Id)
    {
        this.Cate_Id = cate_Id;
    }

    /**
     * @param cate_Name
     *            the cate_Name to set
     */
    public void setCate_Name(String cate_Name)
    {
        this.Cate_Name = cate_Name;
    }

    /**
     * @param cate_Type
     *            the cate_Type to set
     */
    public void setCate_Type(int cate_Type)
    {
        this.Cate_Type = cate_Type;
    }

    /**
     * @param create_Oper
     *            the create_Oper to set
     */
    public void setCreate_Oper(String create_Oper)
    {
        this.Create_Oper = create_Oper;
    }

    /**
     * @param img_Path
     *            the img_Path to set
     */
    public void setImg_Path(String img_Path)
    {
        this.Img_Path = img_Path;
    }

    /**
     * @param is_Leaf
     *            the is_Leaf to set
     */
    public void setIs_Leaf(int is_Leaf)
    {
        this.Is_Leaf = is_Leaf;
    }

    /**
     * @param is_Vaild
     *            the is_Vaild to set
     */
    public void setIs_Vaild(int is_Vaild)
    {
        this.Is_Vaild = is_Vaild;
    }

    /**
     * @param role_id
     *            the role_id to set
     */
    public void setRole_id(String role_id)
    {
        this.role_id = role_id;
    }

    /**
     * @param super_Cate_Id
     *            the super_Cate_Id to set
     */
    public void setSuper_Cate_Id(String super_Cate_Id)
    {
        this.Super_Cate_Id = super_Cate_Id;
    }

    /**
     * @param system_id
     *            the system_id to set
     */
    public void setSystem_id(int system_id)
    {
        this.system_id = system_id;
    }

    /**
     * @param url
     *            the url to set
     */
    public void setUrl(String url)
    {
        this.Url = url;
    }

}
