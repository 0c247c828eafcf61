package com.nl.bistore.bmmc.pojo;

/**
 * Unlike CateBean and CateInfoBean, this class does not implement Serializable, so Java
 * serialization fails on any object graph that holds one.
 */
public class CateInfo
{

    private String cateId;

    private String cateName;

    /**
     * cateOrder is a string, so ordering by it compares text unless it is parsed first.
     */
    private String cateOrder;

    private String status;

    /**
     * isChecked and checkflg are independent fields, and setting one never changes the other.
     */
    private String isChecked;

    private String checkflg;

    private String superCateId;

    /**
     * @return the cateId
     */
    public String getCateId()
    {
        return cateId;
    }

    /**
     * @return the cateName
     */
    public String getCateName()
    {
        return cateName;
    }

    /**
     * @return the cateOrder
     */
    public String getCateOrder()
    {
        return cateOrder;
    }

    /**
     * @return the checkflg
     */
    public String getCheckflg()
    {
        return checkflg;
    }

    /**
     * @return the isChecked
     */
    public String getIsChecked()
    {
        return isChecked;
    }

    /**
     * @return the status
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * @return the superCateId
     */
    public String getSuperCateId()
    {
        return superCateId;
    }

    /**
     * @param cateId
     *            the cateId to set
     */
    public void setCateId(String cateId)
    {
        this.cateId = cateId;
    }

    /**
     * @param cateName
     *            the cateName to set
     */
    public void setCateName(String cateName)
    {
        this.cateName = cateName;
    }

    /**
     * @param cateOrder
     *            the cateOrder to set
     */
    public void setCateOrder(String cateOrder)
    {
        this.cateOrder = cateOrder;
    }

    /**
     * @param checkflg
     *            the checkflg to set
     */
    public void setCheckflg(String checkflg)
    {
        this.checkflg = checkflg;
    }

    /**
     * @param isChecked
     *            the isChecked to set
     */
    public void setIsChecked(String isChecked)
    {
        this.isChecked = isChecked;
    }

    /**
     * @param status
     *            the status to set
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * @param superCateId
     *            the superCateId to set
     */
    public void setSuperCateId(String superCateId)
    {
        this.superCateId = superCateId;
    }

}
