/*
 * Serializable holder of three public arrays with no accessors. Callers read and write the fields
 * directly, and each starts null.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class GraphDataBean implements Serializable{

	private static final long serialVersionUID = 1L;
	public String[] chartDesc;
	public String[] is_show_data;
	public int[] chartColor;
}
