package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.IUpdateApkService;
import com.nl.bistore.bmmc.pojo.CurrentInfo;
import com.nl.bistore.bmmc.pojo.UpdateApkRet;

/**
 * IUpdateApkService of the back-end stand-in: the newest release of the asking app (the "apks"
 * list, highest versionCode for its app id), with the download place on this server.
 */
public class UpdateApkService implements IUpdateApkService {
	private final BackEnd server;

	UpdateApkService(BackEnd server) {
		this.server = server;
	}

	@Override
	public RetMsg<UpdateApkRet> findNewsApk(CurrentInfo obj) {
		RetMsg<UpdateApkRet> msg = new RetMsg<UpdateApkRet>();
		JsonObject newest = null;
		synchronized (server.data) {
			for (JsonElement item : server.data.list("apks")) {
				JsonObject apk = item.getAsJsonObject();
				if (apk.get("app_id").getAsString().equals(obj.getAppID()) && (newest == null
						|| apk.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt())) {
					newest = apk;
				}
			}
		}
		if (newest == null) {
			msg.setCode(-1);
			msg.setMsg("没有该应用的版本信息");
			return msg;
		}
		UpdateApkRet ret = new Gson().fromJson(newest, UpdateApkRet.class);
		ret.setDownloadRootPath("http://" + server.address() + server.appPath() + "/");
		ret.setDownloadFilePath("apk/");
		msg.setObj(ret);
		return msg;
	}
}
