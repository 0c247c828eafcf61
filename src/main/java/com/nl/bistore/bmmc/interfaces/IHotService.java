/*
 * Contract for hot-item data: an unfiltered list of ItemHotDataBean, plus a query whose criteria
 * come from the passed bean.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;

import java.util.List;

public interface IHotService  extends INoProguard {

	public List<ItemHotDataBean> getHotData();

	/**
	 * query hot information
	 * 
	 * @param hotDataBean
	 * @return
	 */
	RetMsg<ItemHotDataBean> queryHotInfo(ItemHotDataBean hotDataBean);

}
