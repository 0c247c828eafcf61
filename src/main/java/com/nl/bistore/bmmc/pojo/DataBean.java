/*
 * Bundles one dimension bean, a list of KPI data beans, a map of activity beans keyed by String,
 * and a list of KPI CRM beans into one serializable result. Each getter returns the stored
 * reference, so changes to a returned list or map change this bean.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DataBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private DimBean dimBean;
	private List<KpiDataBean> kpi;
	/**
	 * Map keys are Strings chosen by whoever fills the map; nothing here enforces a key format.
	 */
	private Map<String, ActivityBean> activityMap;
	/**
	 * kpilist is separate from kpi and holds a different element type, so the two lists are filled
	 * and read independently.
	 */
	private List<KpiCrmBean> kpilist;

	public Map<String, ActivityBean> getActivityMap() {
		return activityMap;
	}

	public DimBean getDimBean() {
		return dimBean;
	}

	public List<KpiDataBean> getKpi() {
		return kpi;
	}

	public void setActivityMap(Map<String, ActivityBean> activityMap) {
		this.activityMap = activityMap;
	}

	public void setDimBean(DimBean dimBean) {
		this.dimBean = dimBean;
	}

	public void setKpi(List<KpiDataBean> kpi) {
		this.kpi = kpi;
	}

	public List<KpiCrmBean> getKpilist() {
		return kpilist;
	}

	public void setKpilist(List<KpiCrmBean> kpilist) {
		this.kpilist = kpilist;
	}

}
