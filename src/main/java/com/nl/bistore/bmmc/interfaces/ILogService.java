/*
 * Contract that saves one LogBean and reports the outcome as a RetMsg of String.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.LogBean;

public interface ILogService extends INoProguard {
    RetMsg<String> logSave(LogBean logObj);
}
