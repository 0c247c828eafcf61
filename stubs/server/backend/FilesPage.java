package backend;

import com.google.gson.JsonObject;

/**
 * files/&lt;name&gt; of the back-end stand-in: the stored file of that name ("downloads": name and
 * size), its bytes made from its size (byte i is i % 251), as a download source.
 */
public class FilesPage implements BackEnd.RawPage {
	private final Data data;

	FilesPage(Data data) {
		this.data = data;
	}

	@Override
	public byte[] answer(String name, byte[] body) {
		JsonObject file = data.find("downloads", "name", name);
		if (file == null) {
			return null;
		}
		return content(file.get("size").getAsInt());
	}

	/** The bytes of a stored file of the given size. */
	public static byte[] content(int size) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = (byte) (i % 251);
		}
		return bytes;
	}
}
