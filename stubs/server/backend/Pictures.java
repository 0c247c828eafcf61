package backend;

import java.awt.Color;

/**
 * The pictures the stand-in's data names, served as plain images (one solid colour taken from the
 * picture's name): the hot items' pic_name under upload/hot/, whose full URL the answers give
 * ({@link #hotUrl}), the report icons (functions' img_path) under upload/ribao/, whose full URL the
 * report menu gives, and the bulletins' file_name_after (/upload/bulletin/...), which the app puts
 * after its server address. A name the data does not hold is a 404.
 */
class Pictures {
	static final String UPLOAD_PATH = "/upload/";
	static final String HOT_PATH = "/upload/hot/";
	static final String BULLETIN_PATH = "/upload/bulletin/";

	static void register(final BackEnd server) {
		server.rawPage(HOT_PATH, "image/png", (name, body) -> picture(server.data.find("hotNews", "pic_name", name) != null, name));
		server.rawPage(UPLOAD_PATH + "ribao/", "image/png", (name, body) -> picture(server.data.find("functions", "img_path", "ribao/" + name) != null, name));
		server.rawPage(BULLETIN_PATH, "image/png", (name, body) -> picture(
				server.data.find("bulletins", "file_name_after", BULLETIN_PATH + name) != null, name));
	}

	/** A hot item's picture on this server. */
	static String hotUrl(BackEnd server, String picName) {
		return url(server, HOT_PATH + picName);
	}

	static String url(BackEnd server, String path) {
		return "http://" + server.address() + server.appPath() + path;
	}

	private static byte[] picture(boolean named, String name) {
		return named ? DataQueryService.png(new Color(name.hashCode() & 0xFFFFFF)) : null;
	}
}
