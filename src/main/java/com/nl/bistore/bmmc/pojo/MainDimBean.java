/*
 * Serializable holder for one dimension value: its code, its display name and a super_id, all
 * strings passed through plain accessors.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class MainDimBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dim_value_code;
	private String dim_value_name;
	/**
	 * super_id and dim_value_code are both Strings, so they can be compared with equals directly,
	 * and nothing here checks either one for null.
	 */
	private String super_id;

	public String getDim_value_code() {
		return this.dim_value_code;
	}

	public String getDim_value_name() {
		return this.dim_value_name;
	}

	public String getSuper_id() {
		return this.super_id;
	}

	public void setDim_value_code(String dim_value_code) {
		this.dim_value_code = dim_value_code;
	}

	public void setDim_value_name(String dim_value_name) {
		this.dim_value_name = dim_value_name;
	}

	public void setSuper_id(String super_id) {
		this.super_id = super_id;
	}
}
