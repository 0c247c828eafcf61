package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;

/**
 * queryInteract is overloaded. One form takes a bean, the other takes an int interact_type with
 * string user and operator codes. Writes return an int.
 */
public interface IInteractService extends INoProguard {

	/**
	 * 
	 * @param interactBean
	 * @return
	 */
	RetMsg<InteractBean> queryInteract(InteractBean interactBean);

	/**
	 * 
	 * @param operatorInfo
	 * @return
	 */
	RetMsg<OperatorInfo> queryOperatorInfo(OperatorInfo operatorInfo);

	/**
	 * 
	 * @param userId
	 * @return
	 */
	RetMsg<OperatorInfo> queryInteractTj(String userId);

	/**
	 * 收藏
	 * 
	 * @param interactBean
	 * @return
	 */
	int insertInteractData(InteractBean interactBean);

	/**
	 * 取消收藏
	 * 
	 * @param interactBean
	 * @return
	 */
	int deleteInteractData(InteractBean interactBean);

	/**
	 * 点赞
	 * 
	 * @param interactBean
	 * @return
	 */
	int updateInteractData(InteractBean interactBean);

	/**
	 * 查询我的收藏
	 * 
	 * @param userId
	 * @return
	 */
	RetMsg<ItemHotDataBean> queryInteractSc(String userId);

	/**
	 * 查询人员信息
	 * 
	 * @param operatorInfo
	 * @return
	 */
	RetMsg<OperatorInfo> queryPeson(OperatorInfo operatorInfo);

	/**
	 * 
	 * @param interact_type
	 * @param user_cd
	 * @param oper_nbr
	 * @return
	 */
	RetMsg<OperatorInfo> queryInteract(int interact_type,String user_cd,String oper_nbr);

	/**
	 *  查询群组
	 * @param groupBean
	 * @return
	 */
	RetMsg<GroupBean> queryiteract_Group(GroupBean groupBean);

	/**
	 * 添加群成员
	 * @param groupBean
	 * @return
	 */
	int addGroup(GroupBean groupBean);

	/**
	 * 删除群成员
	 * @param groupBean
	 * @return
	 */
	int deleteGroup(GroupBean groupBean);
	
	/**
	 * 查询群组
	 * @param groupBean
	 * @return
	 */
	RetMsg<GroupBean> queryGroupList(GroupBean groupBean);
	
	/**
	 * Takes the same GroupBean as addGroup and also returns an int.
	 */
	int addGroup2(GroupBean groupBean);
}
