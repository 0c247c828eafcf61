/*
 * Login contract mixing local lookups with calls typed on the foura package, the same package as
 * the SOAP client. The callXxx methods take a LoginPara or LoginLogInfo and return that package's
 * response types. sMSAuth and userAuth take local beans and return a CResultLocal.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.foura.CitiesInfoResp;
import com.nl.bistore.bmmc.foura.LogInfoResp;
import com.nl.bistore.bmmc.foura.LoginLogInfo;
import com.nl.bistore.bmmc.foura.LoginPara;
import com.nl.bistore.bmmc.foura.SMSAuthInfoResp;
import com.nl.bistore.bmmc.foura.UserAuthInfoResp;
import com.nl.bistore.bmmc.pojo.AccountMessageInfo;
import com.nl.bistore.bmmc.pojo.CResultLocal;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.SmsAuthInfo;
import com.nl.bistore.bmmc.pojo.UserAuthInfo;

public interface ILoginService extends INoProguard {
    RetMsg<LoginResponseInfo> queryLoginInfo(LoginRequestInfo requestInfo);
    /**
     * Takes the same request as queryLoginInfo plus an int flag whose meaning the implementation
     * defines.
     */
    RetMsg<LoginResponseInfo> queryLoginInfo2(LoginRequestInfo requestInfo, int flag);
    RetMsg<String> getUser(AccountMessageInfo accountMessageInfo);
    RetMsg<CitiesInfoResp> callCitiesService();
    RetMsg<SMSAuthInfoResp> callFASMSAuthService(LoginPara loginPara);
    RetMsg<CResultLocal> sMSAuth(SmsAuthInfo smsAuthInfo);
    /**
     * Sends one FaLogInfo and returns a String result inside RetMsg.
     */
    RetMsg<String> sendFALog(FaLogInfo faLogInfo);
    RetMsg<CResultLocal> userAuth(UserAuthInfo userAuthInfo);
    RetMsg<UserAuthInfoResp> callFAUserAuthService(LoginPara loginPara);
    RetMsg<LogInfoResp> callLogService(LoginLogInfo loginLogInfo);

}
