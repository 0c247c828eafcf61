/*
 * Read contract for monthly figures filtered by Mon_date and busi_region_cd. It returns single
 * FourGBean summaries, a raw map for TaoCan, and raw lists for time trends and area breakdowns;
 * the trend methods also take a dataType.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.nl.bistore.bmmc.pojo.FourGBean;

import java.util.List;
import java.util.Map;

public interface IFourGService extends INoProguard {
	/**
	 * 查询用户
	 * 
	 * @param Mon_date
	 * @param busi_region_cd
	 * @return
	 */
	FourGBean queryUserInfo(String Mon_date, String busi_region_cd);

	/**
	 * Same Mon_date and busi_region_cd filter as queryUserInfo, returning one FourGBean.
	 */
	FourGBean queryTerminalInfo(String Mon_date, String busi_region_cd);

	FourGBean queryLiuliangInfo(String Mon_date, String busi_region_cd);
	
	/**
	 * Returns a raw Map whose key and value types the implementation decides.
	 */
	Map queryTaoCanInfo(String Mon_date, String busi_region_cd);

	// 用户时间趋势
	List queryUserTimeInfo(String Mon_date, String busi_region_cd, String dataType);

	// 终端时间趋势
	List queryTerminalTimeInfo(String Mon_date, String busi_region_cd, String dataType);
	
	// 流量时间趋势
	List queryLiuliangTimeInfo(String Mon_date, String busi_region_cd, String dataType);
	
	// 用户区域信息
	List queryUserAreaInfo(String Mon_date, String busi_region_cd);
	
	// 终端区域信息
	List queryTerminalAreaInfo(String Mon_date, String busi_region_cd);
	
	// 流量区域信息
	List queryLiuliangAreaInfo(String Mon_date, String busi_region_cd);
	
}
