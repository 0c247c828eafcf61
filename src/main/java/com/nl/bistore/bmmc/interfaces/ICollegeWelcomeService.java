package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.CollegePlanBean;
import com.nl.bistore.bmmc.pojo.CompeteInfoBean;
import com.nl.bistore.bmmc.pojo.FileInfoBean;
import com.nl.bistore.bmmc.pojo.TerminalSellBean;
import com.nl.bistore.bmmc.pojo.WelcomeNewInfoBean;

/**
 * 校园营销相关信息
 *
 */
public interface ICollegeWelcomeService extends INoProguard{
	/**
	 * 查询校园营销周的计划
	 * @param responseObj
	 */
	RetMsg<CollegePlanBean> queryCollegePlanInfo(CollegePlanBean responseObj);

	/**
	 * 查询校园营销周的计划附件信息
	 * @param responseObj
	 */
	RetMsg<FileInfoBean> queryFileInfo(FileInfoBean responseObj);

	/**
	 * 增加校园营销周的计划附件信息
	 * @param responseObj
	 */
	RetMsg<FileInfoBean> addFileInfo(FileInfoBean responseObj);

	/**
	 * 查询校园竞赛分析信息
	 * @param responseObj
	 */
	RetMsg<CompeteInfoBean> queryCompetInfo(CompeteInfoBean responseObj);

	/**
	 * 增加校园竞赛分析信息
	 * @param responseObj
	 */
	RetMsg<CompeteInfoBean> addCompetInfo(CompeteInfoBean responseObj);

	/**
	 * 删除校园竞赛分析信息
	 * @param dateStr
	 */
	String deleteCompetInfo(String dateStr);

	/**
	 * 查询校园营销周的市场活动
	 * @param responseObj
	 */
	RetMsg<WelcomeNewInfoBean> queryMarketSportInfo(WelcomeNewInfoBean responseObj);

	/**
	 * 添加校园营销周的市场活动
	 * @param responseObj
	 */
	RetMsg<WelcomeNewInfoBean> addMarketSportInfo(WelcomeNewInfoBean responseObj);

	/**
	 * 删除校园营销周的市场活动
	 * @param responseObj
	 */
	String deleteMarketSportInfo(String responseObj);

	/**
	 * 查询最新迎新通报信息
	 * @param responseObj
	 */
	RetMsg<WelcomeNewInfoBean> queryWelNewInfo(WelcomeNewInfoBean responseObj);

	/**
	 * 增加最新迎新通报信息
	 * @param responseObj
	 */
	RetMsg<WelcomeNewInfoBean> addWelNewInfo(WelcomeNewInfoBean responseObj);

	/**
	 * 删除最新迎新通报信息
	 * @param date
	 */
	String deleteWelNewInfo(String date);

	/**
	 * 查询一段时间内的终端通报信息
	 * @param responseObj
	 */
	RetMsg<TerminalSellBean> queryBetweenTimeTerminalInfo(TerminalSellBean responseObj);

	/**
	 * 判断终端通报信息是否存在
	 * @param responseObj
	 * @return
	 */
	String isExitTerminalInfo(TerminalSellBean responseObj);

	/**
	 * 更新终端信息
	 * @param responseObj
	 */
	RetMsg<TerminalSellBean> updateTerminalInfo(TerminalSellBean responseObj);

	/**
	 * 增加终端信息
	 * @param responseObj
	 */
	RetMsg<TerminalSellBean> addTerminalInfo(TerminalSellBean responseObj);
	
	/**
	 * 获取最新批次号
	 * 
	 * @param mon
	 * @return
	 */
	String getSrl(String mon);
}
