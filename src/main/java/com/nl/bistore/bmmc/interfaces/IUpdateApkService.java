/*
 * Contract that takes the caller's CurrentInfo and returns an UpdateApkRet inside a RetMsg.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.CurrentInfo;
import com.nl.bistore.bmmc.pojo.UpdateApkRet;

public interface IUpdateApkService extends INoProguard{
	RetMsg<UpdateApkRet> findNewsApk(CurrentInfo obj);
}
