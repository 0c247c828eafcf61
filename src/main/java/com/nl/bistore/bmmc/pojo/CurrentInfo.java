/*
 * Holds the context of one login: device type, application id, version id, name and code, the IP
 * used to log in, and the operator. Every field has a plain getter and setter and is null until
 * set.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class CurrentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Device type is kept as free text; no set of allowed values is checked here.
     */
    private String mactype;

    private String appID;

    private String versionID;

    private String versionName;
    private String versionCode;
    private String ip; // 登陆所用的IP

    /**
     * Stores the OperatorInfo object by reference, so changes made to it elsewhere show through
     * this bean.
     */
    private OperatorInfo operatorInfo;

    public String getAppID() {
        return appID;
    }

    public String getIp() {
        return ip;
    }

    public String getMactype() {
        return mactype;
    }

    public OperatorInfo getOperatorInfo() {
        return operatorInfo;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionID() {
        return versionID;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMactype(String mactype) {
        this.mactype = mactype;
    }

    public void setOperatorInfo(OperatorInfo operatorInfo) {
        this.operatorInfo = operatorInfo;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionID(String versionID) {
        this.versionID = versionID;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
