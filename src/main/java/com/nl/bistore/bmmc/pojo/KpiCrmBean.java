/*
 * Serializable holder for one record's id, name and description strings plus two int fields, sort
 * and type, which are set and read only through plain accessors.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class KpiCrmBean implements Serializable {
	/**
	 * Keep this explicit version id unchanged while serialized forms must stay readable, because a
	 * change makes older streams fail to load.
	 */
	private static final long serialVersionUID = 5899696857677023047L;
	private String kpi_id;
	private String kpi_name;
	private String kpi_desc;
	/**
	 * sort and type are primitives, so an unset value reads as 0 and cannot be told apart from an
	 * explicit 0.
	 */
	private int sort;
	private int type;

	public String getKpi_desc() {
		return this.kpi_desc;
	}

	public String getKpi_id() {
		return this.kpi_id;
	}

	public String getKpi_name() {
		return this.kpi_name;
	}

	public int getSort() {
		return this.sort;
	}

	public int getType() {
		return this.type;
	}

	public void setKpi_desc(String kpi_desc) {
		this.kpi_desc = kpi_desc;
	}

	public void setKpi_id(String kpi_id) {
		this.kpi_id = kpi_id;
	}

	public void setKpi_name(String kpi_name) {
		this.kpi_name = kpi_name;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setType(int type) {
		this.type = type;
	}
}
