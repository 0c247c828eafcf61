/*
 * Contract returning notice data from a long beginTime, wrapped in RetMsg.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.NoticeInfo;

public interface INoticeService extends INoProguard {
	RetMsg<NoticeInfo> queryNoticeData(long beginTime);
}
