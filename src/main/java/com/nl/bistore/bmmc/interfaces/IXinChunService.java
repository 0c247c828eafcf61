/*
 * Read contract returning nested String-keyed maps of XinChunBean and raw lists, filtered by
 * Mon_date and region, by a date range, or by a single date.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.nl.bistore.bmmc.pojo.XinChunBean;

import java.util.List;
import java.util.Map;

public interface IXinChunService extends INoProguard {
	/**
	 * 查询转品记录
	 * 
	 * @param Mon_date
	 * @param region
	 * @return
	 */
	public Map<String, Map<String, XinChunBean>> queryPuKaInfo(String Mon_date, String region);

	// 查询营销目标达成
	public Map queryZhiBiaoListInfo(String Mon_date, String region);

	/**
	 * goal_type and dataType narrow the Mon_date and region filter; the result is an untyped List.
	 */
	public List queryZhiBiaoInfo(String Mon_date, String region, String goal_type, String dataType);

	public List queryRenKouInfo(String Mon_date, String region, String goal_type, String dataType);
	
	/**
	 * Filters by startDate, endDate and type rather than Mon_date and region.
	 */
	public Map<String, Map<String, XinChunBean>> queryDetailInfo(String startDate, String endDate,String type);
	
	/**
	 * Takes a single date string and returns an untyped List.
	 */
	public List queryVistInListInfo(String date);
	
	public List queryVistOutListInfo(String date);
	
}
