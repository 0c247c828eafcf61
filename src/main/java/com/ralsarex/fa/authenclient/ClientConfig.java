/*
 * Holds one authentication server's host and port, both as strings, plus an optional client
 * certificate file, key and password, each with a plain getter and setter. Client fills host and
 * port from client.properties and calls Integer.parseInt on the port at each connection attempt.
 */
package com.ralsarex.fa.authenclient;

import java.io.Serializable;

/**
 * 功能:认证客户端的基本属性
 * 
 */
public class ClientConfig implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the class changes
	 * compatibly.
	 */
	private static final long serialVersionUID = -4478884995321572145L;
	private String host = null;
	private String port = null;
	private String certFile = null; 	// 客户端认证凭据证书
	private String certKey = null;	 	// 客户端认证凭据密钥
	private String certPasswd = null; 	// 客户端认证凭据密码
	
	public String getCertFile() {
		return certFile;
	}
    public String getCertKey() {
		return certKey;
	}
    public String getCertPasswd() {
		return certPasswd;
	}
    public String getHost() {
        return host;
    }
    public String getPort() {
        return port;
    }
    public void setCertFile(String certFile) {
		this.certFile = certFile;
	}    
    
    public void setCertKey(String certKey) {
		this.certKey = certKey;
	}
    
    public void setCertPasswd(String certPasswd) {
		this.certPasswd = certPasswd;
	}
    
    public void setHost(String host) {
        this.host = host;
    }    
    
    public void setPort(String port) {
        this.port = port;
    }
    
    @Override
    public String toString() {
        // Host is always printed, even when null, and the other fields only when non-null; the
        // password becomes a fixed mask. For example, host "a" and port "80" give
        // "ClientConfig[Host=a, Port=80]".
        StringBuffer sb = new StringBuffer("ClientConfig[");
        sb.append("Host=");
        sb.append(host);
        if (port != null) {
            sb.append(", Port=");
            sb.append(port);
        }
        if (certFile != null) {
            sb.append(", certFile=");
            sb.append(certFile);
        }
        if (certKey != null) {
            sb.append(", certKey=");
            sb.append(certKey);
        }
        if (certPasswd != null) {
            sb.append(", certPasswd=");
            sb.append("******");
        }
        sb.append("]");
        return sb.toString();
    }
    
}
