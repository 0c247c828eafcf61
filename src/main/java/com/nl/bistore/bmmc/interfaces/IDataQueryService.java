/*
 * Query contract for reporting data. queryData takes a QueryBean, and the other four methods take
 * a start and end date string. queryRibaoData returns lists grouped under string keys, and
 * queryRibaoPic returns raw image bytes for one bizRegionCd, both inside RetMsg.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.ComptitionKpiBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.QueryBean;
import com.nl.bistore.bmmc.pojo.ReviewInfo;

import java.util.List;
import java.util.Map;

public interface IDataQueryService extends INoProguard {
	/**
	 * 查询数据
	 * 
	 * @param queryBean
	 * @return
	 */
	RetMsg<DataBean> queryData(QueryBean queryBean);

	/**
	 * 查询竞争口径
	 * 
	 * @return
	 */
	List<ReviewInfo> queryKouJingData(String startDate, String endDate);

	/**
	 * 查询竞争KPI
	 * 
	 * @return
	 */
	List<ComptitionKpiBean> queryKpiData(String startDate, String endDate);

	/**
	 * 口径落地数据
	 * 
	 * @return
	 */
	public RetMsg<Map<String, List>> queryRibaoData(String startDate,
			String endDate);

	/**
	 * 查询日报图片
	 * 
	 * @return
	 */
	public RetMsg<byte[]> queryRibaoPic(String startDate, String endDate,
			String bizRegionCd);
	
}
