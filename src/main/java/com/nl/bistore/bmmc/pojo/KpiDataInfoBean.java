/*
 * Serializable type with no fields beyond its fixed version id.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * KPI预警相关细节内容（IMessageCenterService.getKpiDataInfo 的参数与返回内容）
 */
public class KpiDataInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
