package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bistore.bmmc.pojo.DeskTopCommentBean;
import com.nl.bistore.bmmc.pojo.DeskTopExcutBean;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;

/**
 * queryLoginInfo has the same signature as in ILoginService. getSrl here takes no argument,
 * whereas ICollegeWelcomeService.getSrl takes a month.
 */
public interface IDeskTopService extends INoProguard{
	/**
	 * get SRL
	 * @return
	 */
	String getSrl();
	/**
	 * add order 
	 * @param deskTopBean
	 * @return
	 */
	RetMsg<DeskTopBean> addOrderInfo(DeskTopBean deskTopBean);
	/**
	 * get order detail 
	 * @param orderId
	 * @return
	 */
	RetMsg<DeskTopBean> getWorkDeskDetailInfo(String orderId);
	/**
	 * update orderExcuteUser
	 * @param deskTopBean
	 * @return
	 */
	RetMsg<String> updateOrderExcuteUser(DeskTopBean deskTopBean);
	
	/**
	 * query list by order state
	 * @param deskTopBean
	 * @return
	 */
	RetMsg<DeskTopBean> queryWorkDeskInfo(DeskTopBean deskTopBean);
	
	/**
	 * get busi_region_name and busi_region_cd
	 * @param deskTopBean
	 * @return
	 */
	RetMsg<DeskTopFocusBean> getWorkDeskUserOrg(DeskTopFocusBean deskTopBean);
	
	/**
	 * excute deal
	 * @param deskTopExcutBean,deskTopBean
	 * @return
	 */
	RetMsg<String> insertWorkDeskDeal(DeskTopExcutBean deskTopExcutBean,DeskTopBean deskTopBean);
	/**
	 * update order state
	 * @param deskTopBean
	 * @return
	 */
	RetMsg<String> updateOrderState(DeskTopBean deskTopBean);
	
	/**
	 * add discuss
	 * @param deskTopCommentBean,deskTopBean
	 * @return
	 */
	RetMsg<String> insertWorkDeskDiscuss(DeskTopCommentBean deskTopCommentBean,DeskTopBean deskTopBean);
	
	/**
	 * query bv list
	 * @param deskTopFocusBean
	 * @return
	 */
	RetMsg<DeskTopFocusBean> queryWorkDeskUser(DeskTopFocusBean deskTopFocusBean);
	
	/**
	 * add focus
	 * @param deskTopFocusBean, deskTopBean
	 * @return
	 */
	RetMsg<String> insertWorkDeskUser(DeskTopFocusBean deskTopFocusBean, DeskTopBean deskTopBean);
	
	/**
	 * query feed back information
	 * @param deskTopFocusBean
	 * @return
	 */
	RetMsg<DeskTopFocusBean> queryMyFeedBack(DeskTopFocusBean deskTopFocusBean);
	
	/**
	 * query login information
	 * @param requestInfo
	 * @return
	 */
	RetMsg<LoginResponseInfo> queryLoginInfo(LoginRequestInfo requestInfo);
	/**
	 * 发送短信验证码信息
	 * 
	 */
	int sendYzm(String phone);
	
	/**
	 * Returns a bare int, unlike the other writes here, which report through RetMsg<String>.
	 */
	int insertNoticeInfo(DeskTopBean deskTopBean);
}
