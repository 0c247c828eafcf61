/*
 * Request message carrying account, dynamic password, DES and access code as strings. Because it
 * extends BaseMessage, ServiceClient.Call4AService can take it as the call body and turn it into
 * XML before sending.
 */
package com.nl.bistore.bmmc.foura;

public class LogInfoReq extends BaseMessage 
{

	private static final long serialVersionUID = 1L;

    /**
     * 帐号
     */
    private String ACCOUNT;

    /**
     * 动态口令
     */
    private String TOKEN;

    private String DES;

    /**
     * 接入码
     */
    private String FLAGCODE;

    public String getACCOUNT() {
        return ACCOUNT;
    }

    public String getDES() {
        return DES;
    }

    public String getFLAGCODE() {
        return FLAGCODE;
    }

    public String getTOKEN() {
        return TOKEN;
    }

    public void setACCOUNT(String aCCOUNT) {
        ACCOUNT = aCCOUNT;
    }

    public void setDES(String dES) {
        DES = dES;
    }

    public void setFLAGCODE(String fLAGCODE) {
        FLAGCODE = fLAGCODE;
    }

    public void setTOKEN(String tOKEN) {
        TOKEN = tOKEN;
    }

}
