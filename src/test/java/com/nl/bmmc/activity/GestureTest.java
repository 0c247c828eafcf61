/*
 * Robolectric tests of the gesture password: drawing one on GestureCreatActivity after sign-in,
 * and unlocking with it on GestureCheckOutActivity. Before each test, signedIn puts the operator
 * id "zs001" in AppConfig2 and a RecordInfo under "USER_INFO_TMP7", the user both screens work
 * with. The password lives in the "icrm_userInfo" preferences under "gesturePassword", encrypted
 * with CipherUtil, as the operator id, "&" and the drawn cells. Drawing 1, 2, 3, 5 as zs001 gives
 * "zs001&1235". Check-out tests seed that value through checkOut before building the screen.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.draw;
import static com.nl.bmmc.activity.SignIn.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.crypto.CipherUtil;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Setting the gesture after the first sign-in, and unlocking with it later. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences file the gesture screens read and write; the tests seed and inspect
	 * "gesturePassword" here directly.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences("icrm_userInfo", 0);

	@Before
	public void signedIn() {
		SignIn.newProcess();
		// what the profile fetch (LoginingActivity) leaves for the gesture screens
		AppConfig2.operId = "zs001";
		RecordInfo user = new RecordInfo();
		user.setTitle("zs001");
		// The fourWrongTries and forgot tests read this record back to tell whether leaving the
		// lock screen dropped the user.
		new PrefDataStore<RecordInfo>(app).storeData("USER_INFO_TMP7", user);
	}

	/**
	 * Reads the prompt a screen shows in the TextView with this id, as a plain string for
	 * comparison.
	 */
	private static String tip(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private GestureCheckOutActivity checkOut() {
		// commit() writes synchronously, so the encrypted pattern 1-2-3-5 is in place before the
		// activity is built and reads it.
		prefs.edit().putString("gesturePassword", CipherUtil.encrypt("zs001&1235")).commit();
		return Robolectric.buildActivity(GestureCheckOutActivity.class).setup().get();
	}

	private static LockPatternView pattern(Activity activity) {
		// Both gesture screens use this same lock view id, so one helper serves creation and
		// check-out.
		return (LockPatternView) activity.findViewById(R.id.gesturepwd_create_lockview);
	}

	@Test
	public void patternDrawnTwiceIsStoredThenMainStarts() throws Exception {
		GestureCreatActivity create = Robolectric.buildActivity(GestureCreatActivity.class).setup().get();
		// Three cells are refused as too simple. Four cells are taken as the first drawing. A
		// different second drawing (1-2-3-6 against 1-2-3-5) is refused. A matching one is stored.
		draw(pattern(create), 1, 2, 3);
		assertEquals("绘制图案太简单,请重新绘制", tip(create, R.id.gesturepwd_create_text));
		draw(pattern(create), 1, 2, 3, 5);
		assertEquals("请再次绘制解锁图案", tip(create, R.id.gesturepwd_create_text));
		draw(pattern(create), 1, 2, 3, 6);
		assertEquals("与上次输入不一致,请重试", tip(create, R.id.gesturepwd_create_text));
		draw(pattern(create), 1, 2, 3, 5);
		// Advances the main looper a second, so work the screen posts with a delay runs before the
		// next started activity is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		next(create, MainFragmentActivity.class);
		String stored = prefs.getString("gesturePassword", null);
		// The stored value must not hold the cells in plain text, yet must decrypt to id, "&" and
		// cells.
		assertFalse(stored.contains("1235"));
		assertEquals("zs001&1235", CipherUtil.decrypt(stored));
	}

	@Test
	public void fourWrongTriesClearTheLogin() throws Exception {
		GestureCheckOutActivity check = checkOut();
		for (int i = 0; i < 3; i++) {
			// Three wrong drawings against the seeded 1-2-3-5 leave one chance, as the tip says.
			// The fourth sends the user back to login with the gesture and the stored user both
			// gone.
			draw(pattern(check), 1, 2, 3, 6);
		}
		assertEquals("手势密码错误，你还有1次输入机会", tip(check, R.id.tipText));
		draw(pattern(check), 1, 2, 3, 6);
		next(check, LoginActivity.class);
		assertNull(prefs.getString("gesturePassword", null));
		assertNull(new PrefDataStore<RecordInfo>(app).readData("USER_INFO_TMP7").getObj());
	}

	@Test
	public void forgotClearsTheGestureAndOtherAccountKeepsIt() throws Exception {
		GestureCheckOutActivity check = checkOut();
		// rightText leads to login but keeps the gesture. leftText then leads to login with the
		// gesture removed, while the stored user record stays.
		check.findViewById(R.id.rightText).performClick();
		next(check, LoginActivity.class);
		assertTrue(prefs.contains("gesturePassword"));

		check = checkOut();
		check.findViewById(R.id.leftText).performClick();
		next(check, LoginActivity.class);
		assertFalse(prefs.contains("gesturePassword"));
		assertEquals("zs001", new PrefDataStore<RecordInfo>(app).readData("USER_INFO_TMP7").getObj().getTitle());
	}
}
