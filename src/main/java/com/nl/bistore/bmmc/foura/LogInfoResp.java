/*
 * Reply holder pairing a result code string, where 0 means success, with a description text. Each
 * field stays null until its setter runs, so check the code before relying on the text.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * 接口返回响应报文
 */
public class LogInfoResp implements Serializable
{

	private static final long serialVersionUID = 1L;

    /**
     * 返回码，0 表示成功
     */
    private String FLAGCODE;

    /**
     * 返回描述信息 
     */
    private String BACKINFO;

    public String getBACKINFO() {
        return BACKINFO;
    }

    public String getFLAGCODE() {
        return FLAGCODE;
    }

    public void setBACKINFO(String bACKINFO) {
        BACKINFO = bACKINFO;
    }

    public void setFLAGCODE(String fLAGCODE) {
        FLAGCODE = fLAGCODE;
    }

}
