package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.HashMap;

public class CateDataBean implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Null until setMap is called. Being a HashMap, it keeps no iteration order.
     */
    private HashMap<String, CateInfoBean> map;
    private DimBean dimBean;

    /**
     * @return the dimBean
     */
    public DimBean getDimBean()
    {
        return dimBean;
    }

    /**
     * @return the map
     */
    public HashMap<String, CateInfoBean> getMap()
    {
        return map;
    }

    /**
     * @param dimBean
     *            the dimBean to set
     */
    public void setDimBean(DimBean dimBean)
    {
        this.dimBean = dimBean;
    }

    /**
     * @param map
     *            the map to set
     */
    public void setMap(HashMap<String, CateInfoBean> map)
    {
        this.map = map;
    }

}
