package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.ReviewInfo;

/**
 * Per the method docs, inserts and deletes return the number of affected rows.
 */
public interface IReviewService extends INoProguard {
	/**
	 * 查询评论数据
	 * 
	 * @param query
	 * @return RetMsg<ReviewInfo> 返回支持种类、应答数据Json字符串
	 */
	RetMsg<ReviewInfo> itemQueryData(ReviewInfo query);

	/**
	 * 插入评论数据
	 * 
	 * @param query
	 * @return 返回影响数据条目
	 */
	int insertReviewData(ReviewInfo query);

	/**
	 * 删除评论
	 * 
	 * @param query
	 * @return 返回影响数据条目
	 */
	int deleteReview(ReviewInfo query);

	/**
	 * 删除评论数据
	 * 
	 * @param query
	 * @return
	 */
	int deleteReviewData(ReviewInfo query);

	/**
	 * 查询评论赞同
	 * 
	 * @param upQuery
	 * @return
	 */
	RetMsg<ReviewInfo> queryApproveCnt(ReviewInfo upQuery);

	/**
	 * 查询回复
	 * 
	 * @param query
	 * @return RetMsg<ReviewInfo> 返回应答数据Json字符串
	 */
	RetMsg<ReviewInfo> queryReplyData(ReviewInfo query);
	/**
	 * Pairs with insertRptReviewData below.
	 */
	RetMsg<ReviewInfo> queryRptReviewData(ReviewInfo query);

	/**
	 * 新增评论数据
	 * 
	 * @param query
	 * @return
	 */
	public int insertRptReviewData(ReviewInfo query);

	/**
	 * 插入回复
	 * 
	 * @param query
	 * @return 返回影响数据条目
	 */
	public int insertReplyData(ReviewInfo query);

	/**
	 * 删除回复
	 * 
	 * @param query
	 * @return
	 */
	public int deleteReplyData(ReviewInfo query);
	
	/**
	 * 赞同
	 */
	public int approveCnt(ReviewInfo upQuery);
	
	/***
	 * 反对
	 */
	public int opposeCnt(ReviewInfo upQuery);

}
