/*
 * Message-centre contract over two beans: MessageCenterBean for messages and MessageDeployBean for
 * reminder settings. Queries and updates return RetMsg wrappers, while deleteMessageDeploy and the
 * isMessageDeploy check return a plain int and cleanNoticeRecord returns a boolean.
 * getMessageNoticeInfo builds messages from a type, begin_date and user_cd, and getKpiDataInfo
 * fetches KPI detail for the given bean.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.KpiDataInfoBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.MessageDeployBean;

public interface IMessageCenterService extends INoProguard {
	/**
	 * 获取消息列表
	 * 
	 * @return
	 */
	public RetMsg<MessageCenterBean> queryMessageInfo(MessageCenterBean messageCenterBean);

	/**
	 * 判断是否屏蔽消息
	 * 
	 * @return
	 */
	public int isMessageDeploy(MessageDeployBean messageDeployBean);


	/**
	 * 更新消息提醒记录状态
	 * 
	 * @return
	 */
	public RetMsg<MessageCenterBean> updateRecordRead(MessageCenterBean messageCenterBean,String user_cd);

	/**
	 * 设置消息提醒
	 * 
	 * @return
	 */
	public RetMsg<MessageDeployBean> addMessageDeploy(MessageDeployBean messageDeployBean);

	/**
	 * 更新消息提醒设置状态
	 * 
	 * @return
	 */
	public RetMsg<MessageDeployBean> updateMessageDeploy(MessageDeployBean messageDeployBean);

	/**
	 * 删除消息提醒设置状态
	 * 
	 * @return
	 */
	public int deleteMessageDeploy(MessageDeployBean messageDeployBean);

	/**
	 * 获取消息提醒设置
	 * 
	 * @return
	 */
	public RetMsg<MessageDeployBean> queryMessageDeploy(MessageDeployBean messageDeployBean);

	/**
	 * 根据消息类型自动创建消息
	 * 
	 * @return
	 */
	public RetMsg<MessageCenterBean> getMessageNoticeInfo(String type,String begin_date,String user_cd);
	/**
	 * 清除消息提醒记录
	 * 
	 */
	public boolean cleanNoticeRecord(int visit_exec_id,String status_cd,String user_cd);

	/**
	 * 获取关于KPI预警相关细节内容
	 * 
	 */
	public RetMsg<KpiDataInfoBean> getKpiDataInfo(KpiDataInfoBean kpiDataInfoBean);
}
