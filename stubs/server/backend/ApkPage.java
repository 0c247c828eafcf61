package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * apk/ of the back-end stand-in: the installer file of a release ("apks", by its downloadFileName),
 * where IUpdateApkService.findNewsApk says to download it. Its bytes name the app and version; an
 * unknown file is a 404.
 */
public class ApkPage implements BackEnd.RawPage {
	private final Data data;

	ApkPage(Data data) {
		this.data = data;
	}

	@Override
	public byte[] answer(String fileName, byte[] body) {
		synchronized (data) {
			for (JsonElement item : data.list("apks")) {
				JsonObject apk = item.getAsJsonObject();
				if (fileName.equals(Data.text(apk, "downloadFileName"))) {
					return ("apk " + Data.text(apk, "app_id") + " " + Data.text(apk, "versionName") + "\n")
							.getBytes(StandardCharsets.UTF_8);
				}
			}
		}
		return null;
	}
}
