/*
 * Serializable holder for one XML node: its text content and a map of attribute names to values.
 * The map starts empty, and setNodeAttMap replaces it with the caller's map.
 */
package com.base.utils.xml.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseXmlBean implements Serializable
{
	private static final long		serialVersionUID	= 1L;
	private String					nodeText;
	private Map<String, String>		nodeAttMap			= new HashMap<String, String>();

	public Map<String, String> getNodeAttMap()
	{
		return nodeAttMap;
	}

	public String getNodeText()
	{
		return nodeText;
	}

	public void setNodeAttMap(Map<String, String> nodeAttMap)
	{
		this.nodeAttMap = nodeAttMap;
	}

	public void setNodeText(String nodeText)
	{
		this.nodeText = nodeText;
	}

}
