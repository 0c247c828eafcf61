/*
 * Pairs a String x value with a double y value as one point. The defaults of "" and 0 mean a bean
 * built with the no-arg constructor never returns null from getxValue.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class CoordinateBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String xValue = "";
	private double yValue = 0;

	public CoordinateBean() {
	}

	/**
	 * Sets both values at once; a null xValue passed here replaces the "" default.
	 */
	public CoordinateBean(String xValue, double yValue) {
		super();
		this.xValue = xValue;
		this.yValue = yValue;
	}

	public String getxValue() {
		return xValue;
	}

	public double getyValue() {
		return yValue;
	}

	public void setxValue(String xValue) {
		this.xValue = xValue;
	}

	public void setyValue(double yValue) {
		this.yValue = yValue;
	}

}
