/*
 * Checks three foundations with Robolectric and no server. BaseTask must call its listener and its
 * background body in a fixed order. The cipher helpers, reached under different class names, must
 * read each other's output, and that cipher must be the outer layer of what PrefDataStore writes.
 * AppInitializer must fill the AppConfig and AppState statics that screens read later.
 */
package com.nl.bmmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.crypto.CipherUtil;
import com.nl.bmmc.util.e.BaseTask;
import com.nl.bmmc.util.e.TaskListenerAdapter;
import com.nl.bmmc.util.e.TaskParams;
import com.nl.bmmc.util.e.TaskResult;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.Ui;

/** The task framework, the app's one cipher, and the config values screens read after the writer set them. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
	@Test
	public void taskRunsWithOneParamsObjectAndCallsTheListenerInOrder() throws Exception {
		// Both the background body and the listener append here, so the test waits for three
		// entries before checking their order.
		final List<String> events = new ArrayList<String>();
		BaseTask task = new BaseTask() {
			@Override
			protected TaskResult runInBackground(TaskParams... params) {
				events.add("run " + params[0].getString("operId"));
				return TaskResult.OK;
			}
		};
		task.setListener(new TaskListenerAdapter() {
			@Override
			public String getName() {
				return "test";
			}

			@Override
			public void onTaskStarted(BaseTask service) {
				events.add("started");
			}

			@Override
			public void onTaskFinished(BaseTask service, TaskResult result) {
				events.add("finished " + result);
			}
		});
		TaskParams params = new TaskParams();
		params.putObject("operId", "zs001");
		// The single TaskParams arrives in runInBackground as params[0].
		task.execute(params);
		Ui.waitFor(() -> events.size() == 3);
		assertEquals("[started, run zs001, finished OK]", events.toString());
	}

	@Test
	public void oneCipherUnderEveryName() throws Exception {
		// CipherUtil's output is decrypted by CodecHelper, which shows the two share one cipher;
		// the plaintext must not survive in the ciphertext.
		String secret = CipherUtil.encrypt("zs001&0124");
		assertFalse(secret.contains("zs001"));
		assertEquals("zs001&0124", CodecHelper.decrypt(secret));
		assertEquals("张三", CryptoUtil.decrypt(CryptoUtil.encrypt("张三")));

		Context context = Robolectric.buildActivity(Activity.class).get();
		RecordInfo record = new RecordInfo();
		record.setOwner("zhangsan");
		// PrefDataStore writes to the "ser_obj" preferences under the given key: the object is
		// compress-serialized, Base64-encoded, then encrypted. Decrypting the stored string must
		// give that chain's output, and readData reverses all of it.
		new PrefDataStore<RecordInfo>(context).storeData("USER_INFO_TMP7", record);
		String stored = context.getSharedPreferences("ser_obj", Context.MODE_PRIVATE).getString("USER_INFO_TMP7", null);
		assertEquals(com.base.utils.ser.Base64.encode(com.base.utils.ser.ObjectSer.writeCompressObject(record)),
				CodecHelper.decrypt(stored));
		assertEquals("zhangsan", new PrefDataStore<RecordInfo>(context).readData("USER_INFO_TMP7").getObj().getOwner());
	}

	@Test
	public void screensReadWhatTheInitializerWrote() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Even with a null login, setLoginInfo fills AppConfig from the resources and leaves the
		// login request's operator ID empty.
		new AppInitializer(activity).setLoginInfo(null);
		assertEquals(activity.getString(R.string.show_last_page_msg), AppConfig.lastPageMsg);
		assertEquals(activity.getResources().getStringArray(R.array.show_area).length, AppConfig.areas.length);
		// cachePath must end with the separator; a FileCache save and load of one key then
		// round-trips.
		assertTrue(AppConfig.cachePath.endsWith(File.separator));
		FileCache.saveObject("probe", "value");
		assertEquals("value", FileCache.loadObject("probe", true));
		assertEquals("", AppState.loginRequest.getOperatorInfo().getOperID());
	}
}
