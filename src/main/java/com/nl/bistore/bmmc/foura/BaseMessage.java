/*
 * Empty serializable base that each request message here extends, so it can be the call body for
 * ServiceClient.Call4AService.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 *接口报文基类
 */
public class BaseMessage implements Serializable
{

	private static final long serialVersionUID = 1L;

}
