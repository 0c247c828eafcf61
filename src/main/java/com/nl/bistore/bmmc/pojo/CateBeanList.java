/*
 * Wraps a list of CateBean entries in one serializable object; the list is null until set, and the
 * getter returns the stored list itself, not a copy.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class CateBeanList implements Serializable
{

    private static final long serialVersionUID = 1L;

    private List<CateBean> cateBean;

    /**
     * @return the cateBean
     */
    public List<CateBean> getCateBean()
    {
        return cateBean;
    }

    /**
     * @param cateBean
     *            the cateBean to set
     */
    public void setCateBean(List<CateBean> cateBean)
    {
        this.cateBean = cateBean;
    }

}
