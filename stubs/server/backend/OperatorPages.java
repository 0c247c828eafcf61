package backend;

import com.google.gson.JsonObject;
import com.nl.bmmc.util.CryptoUtil;

import java.util.Map;

/**
 * The profile and menu pages LoginingActivity posts to after the 4A sign-in (url_queryOperInfo,
 * url_queryCateList), both taking operId. The profile answer is encrypted with the app's
 * CryptoUtil.encrypt, as the app decrypts it with CryptoUtil.decrypt.
 */
class OperatorPages {
	static void register(BackEnd server) {
		final Operators operators = new Operators(server);
		server.page(server.setting("url_queryOperInfo"), "text/plain; charset=utf-8", new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				return CryptoUtil.encrypt(operInfo(operators, params.get("operId")).toString());
			}
		});
		server.page(server.setting("url_queryCateList"), "application/json; charset=utf-8", new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				JsonObject operator = operators.find(params.get("operId"));
				JsonObject reply = new JsonObject();
				if (operator == null) {
					reply.addProperty("retCode", "-1");
					reply.addProperty("retMsg", "工号不存在");
				} else {
					reply.addProperty("retCode", "0");
					reply.add("cateList", operators.ofRoles("categories", operator));
				}
				return reply.toString();
			}
		});
	}

	/** retCode, retMsg, operInfo{state, stateDesc, operatorInfo}, regionmap{"1000"}, roleList, funData{funList}. */
	private static JsonObject operInfo(Operators operators, String operId) {
		JsonObject operator = operators.find(operId);
		JsonObject reply = new JsonObject();
		JsonObject operInfo = new JsonObject();
		reply.add("operInfo", operInfo);
		if (operator == null) {
			reply.addProperty("retCode", "1");
			reply.addProperty("retMsg", "工号不存在");
			operInfo.addProperty("state", -1);
			operInfo.addProperty("stateDesc", "工号不存在");
			operInfo.add("operatorInfo", new JsonObject());
			return reply;
		}
		reply.addProperty("retCode", "0");
		reply.addProperty("retMsg", "");
		operInfo.add("state", operator.get("state"));
		operInfo.add("stateDesc", operator.get("stateDesc"));
		operInfo.add("operatorInfo", operators.profile(operator));
		JsonObject regionmap = new JsonObject();
		regionmap.add("1000", operators.regions(operator));
		reply.add("regionmap", regionmap);
		reply.add("roleList", operators.roleList(operator));
		JsonObject funData = new JsonObject();
		funData.add("funList", operators.functions(operator));
		reply.add("funData", funData);
		return reply;
	}
}
