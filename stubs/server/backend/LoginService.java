package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.foura.AuthInfo;
import com.nl.bistore.bmmc.foura.CitiesInfoResp;
import com.nl.bistore.bmmc.foura.LogInfoResp;
import com.nl.bistore.bmmc.foura.LoginLogInfo;
import com.nl.bistore.bmmc.foura.LoginPara;
import com.nl.bistore.bmmc.foura.SMSAuthInfoResp;
import com.nl.bistore.bmmc.foura.UserAuthInfoResp;
import com.nl.bistore.bmmc.interfaces.ILoginService;
import com.nl.bistore.bmmc.pojo.AccountMessageInfo;
import com.nl.bistore.bmmc.pojo.CResultLocal;
import com.nl.bistore.bmmc.pojo.FaLogInfo;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.SmsAuthInfo;
import com.nl.bistore.bmmc.pojo.UserAuthInfo;
import com.nl.bmmc.util.CryptoUtil;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ILoginService of the back-end stand-in: the 4A sign-in (account and password, then the SMS
 * code of that session) over the "users" list, the analysis accounts of a 4A account, the cities.
 */
public class LoginService implements ILoginService {
	private final Data data;
	/** session id handed out by userAuth → the 4A account it was given to */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();

	LoginService(Data data) {
		this.data = data;
	}

	@Override
	public RetMsg<CitiesInfoResp> callCitiesService() {
		CitiesInfoResp cities = new CitiesInfoResp();
		AuthInfo[] infos = new AuthInfo[data.list("cities").size()];
		for (int i = 0; i < infos.length; i++) {
			JsonObject city = data.list("cities").get(i).getAsJsonObject();
			infos[i] = new AuthInfo();
			infos[i].setCITYKEY(Data.text(city, "key"));
			infos[i].setCITYVALUE(Data.text(city, "name"));
		}
		cities.setAUTHINFO(infos);
		RetMsg<CitiesInfoResp> msg = new RetMsg<CitiesInfoResp>();
		msg.setObj(cities);
		return msg;
	}

	/** The account and password arrive encrypted with the app's CryptoUtil; a good pair "sends" the SMS code. */
	@Override
	public RetMsg<CResultLocal> userAuth(UserAuthInfo userAuthInfo) {
		CResultLocal result = new CResultLocal();
		JsonObject user = data.find("users", "account", CryptoUtil.decrypt(userAuthInfo.getLoginname()));
		if (user == null || !Data.text(user, "password").equals(CryptoUtil.decrypt(userAuthInfo.getPassword()))) {
			result.setResultCode(1);
			result.setResultMsg("用户名或密码错误");
		} else {
			String sessionId = UUID.randomUUID().toString();
			sessions.put(sessionId, Data.text(user, "account"));
			result.setResultCode(0);
			result.setResultMsg("短信验证码已发送至" + Data.text(user, "phone"));
			result.setSessionId(sessionId);
			result.setUsername(Data.text(user, "account"));
		}
		return ok(result);
	}

	@Override
	public RetMsg<CResultLocal> sMSAuth(SmsAuthInfo smsAuthInfo) {
		CResultLocal result = new CResultLocal();
		String account = smsAuthInfo.getSessionId() == null ? null : sessions.get(smsAuthInfo.getSessionId());
		JsonObject user = account == null ? null : data.find("users", "account", account);
		if (user == null || !account.equals(smsAuthInfo.getLoginname())) {
			result.setResultCode(2);
			result.setResultMsg("请先获取短信验证码");
		} else if (!Data.text(user, "smsCode").equals(smsAuthInfo.getSmsCode())) {
			result.setResultCode(3);
			result.setResultMsg("短信验证码错误");
		} else {
			result.setResultCode(0);
			result.setResultMsg("认证成功");
			result.setSessionId(smsAuthInfo.getSessionId());
			result.setUsername(account);
		}
		return ok(result);
	}

	/** The analysis accounts of a 4A account, comma-joined; the map carries the session token. */
	@Override
	public RetMsg<String> getUser(AccountMessageInfo accountMessageInfo) {
		RetMsg<String> msg = new RetMsg<String>();
		JsonObject user = data.find("users", "account", accountMessageInfo.getAccountName());
		if (user == null || user.getAsJsonArray("operators").size() == 0) {
			msg.setCode(-9999);
			msg.setMsg("该4A账号未关联经分账号");
			return msg;
		}
		StringBuilder ids = new StringBuilder();
		for (JsonElement id : user.getAsJsonArray("operators")) {
			ids.append(ids.length() == 0 ? "" : ",").append(id.getAsString());
		}
		msg.setObj(ids.toString());
		msg.getObjMap().put("token", UUID.nameUUIDFromBytes(ids.toString().getBytes()).toString());
		return msg;
	}

	private static <T> RetMsg<T> ok(T obj) {
		RetMsg<T> msg = new RetMsg<T>();
		msg.setObj(obj);
		return msg;
	}

	// Not called by the app.
	@Override
	public RetMsg<LoginResponseInfo> queryLoginInfo(LoginRequestInfo requestInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<LoginResponseInfo> queryLoginInfo2(LoginRequestInfo requestInfo, int flag) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<SMSAuthInfoResp> callFASMSAuthService(LoginPara loginPara) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<String> sendFALog(FaLogInfo faLogInfo) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<UserAuthInfoResp> callFAUserAuthService(LoginPara loginPara) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<LogInfoResp> callLogService(LoginLogInfo loginLogInfo) {
		throw new UnsupportedOperationException();
	}
}
