/*
 * Abstract serializable base type that the login request, login response and test payload beans
 * extend.
 */
package com.base.utils.http.spxml.bean;

import java.io.Serializable;

public abstract class BizContent implements Serializable{

	private static final long serialVersionUID = 1L;

	
	

}
