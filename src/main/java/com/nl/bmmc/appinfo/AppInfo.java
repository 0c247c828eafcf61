/*
 * Plain holder for one installed package's label, version name, icon, banner, flag and package
 * name, filled field by field through setters.
 */
package com.nl.bmmc.appinfo;

import android.graphics.drawable.Drawable;

public class AppInfo{
	private Drawable icon;
	private Drawable banner;
	private String label;
	private String versionName;
	/**
	 * Boxed Boolean, so it reads null until setSystem is called.
	 */
	private Boolean system;
	private String packageName;
	
	
	

	public String getPackageName() {
		return packageName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}


	public void setSystem(Boolean system) {
		this.system = system;
	}


	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}


	public String getLabel() {
		return label;
	}


	public void setBanner(Drawable banner) {
		this.banner = banner;
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public Boolean getSystem() {
		return system;
	}


	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}


	/**
	 * AppInfo does not implement Cloneable, so Object.clone throws CloneNotSupportedException
	 * here.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	public String getVersionName() {
		return versionName;
	}



	public Drawable getIcon() {
		return icon;
	}



	

	/**
	 * Object identity equality: two instances with the same package name are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}



	public Drawable getBanner() {
		return banner;
	}


	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}


	

	/**
	 * Identity hash, consistent with the identity equals above.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}


	

	@Override
	public String toString() {
		return super.toString();
	}
	
	
}
