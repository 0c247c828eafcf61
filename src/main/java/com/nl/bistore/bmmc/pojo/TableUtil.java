/*
 * Pairs a table_header string with a table_value string; not serializable, and both fields stay
 * null until set.
 */
package com.nl.bistore.bmmc.pojo;

public class TableUtil {

	private String table_header;
	private String table_value;

	public String getTable_header() {
		return table_header;
	}

	public String getTable_value() {
		return table_value;
	}

	public void setTable_header(String table_header) {
		this.table_header = table_header;
	}

	public void setTable_value(String table_value) {
		this.table_value = table_value;
	}

}
