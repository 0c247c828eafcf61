package com.nl.bmmc.activity.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import host.SignedIn;
import host.Ui;

/** The 高校迎新 module as the more menu opens it, for the signed-in user of host.SignedIn. */
final class Campus {
	private Campus() {
	}

	/** Signs in an operator of this region and opens StudentMain as the more menu does. */
	static StudentMain open(String region) {
		return start(region).get();
	}

	/** As open, keeping the controller that later closes the module. */
	static ActivityController<StudentMain> start(String region) {
		SignedIn.user();
		SessionManager.getInstance().getSessionInfo().getOperatorInfo().setOperRegionCode(region);
		return Robolectric.buildActivity(StudentMain.class,
				new Intent(RuntimeEnvironment.getApplication(), StudentMain.class)).setup();
	}

	/** The screen shown under the tab row. */
	static Activity screen(StudentMain main) {
		return main.getLocalActivityManager().getCurrentActivity();
	}

	/** Taps the tab with this title; returns the screen it shows. */
	static Activity tab(StudentMain main, String title) {
		ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slideMenu)).getChildAt(0);
		for (int i = 0; i < row.getChildCount(); i++) {
			if (title.contentEquals(((TextView) row.getChildAt(i)).getText())) {
				row.getChildAt(i).performClick();
			}
		}
		return screen(main);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The rows a list shows, without its footer ("load more"). */
	static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount()
				: adapter.getCount();
	}

	/** The list of a list screen (R.id.list), once it shows this many rows. */
	static ListView list(Activity screen, int rows) throws Exception {
		ListView list = screen.findViewById(R.id.list);
		Ui.waitFor(() -> rows(list) == rows);
		return list;
	}

	/** The text of view {@code id} in row {@code position} of the list. */
	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Taps row {@code position} of a list whose rows handle their own clicks (R.id.itemLayout). */
	static void tapRow(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.itemLayout).performClick();
	}

	/** The screen the last one started, with the intent it sent, after checking its type. */
	static <T extends Activity> T next(Class<T> type) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Adds a photo through the form's picture button: from the gallery or the camera (storage
	 * mounted), then cropped.
	 */
	static void addPhoto(Activity form, int button, boolean camera) throws Exception {
		form.findViewById(button).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择照片", shadowOf(pick).getTitle().toString());
		if (camera) {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		}
		shadowOf(pick).clickOnItem(camera ? 1 : 0);
		Intent source = shadowOf(form).getNextStartedActivity();
		if (camera) {
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
			Uri target = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			assertEquals("content://com.xdl.bmmc.hn.activity.fileProvider/images/", target.toString().replaceFirst("[^/]*$", ""));
			// The camera app writes its photo there, into the app's picture folder.
			try (OutputStream out = form.getContentResolver().openOutputStream(target)) {
				out.write(new byte[] { (byte) 0xFF, (byte) 0xD8 });
			}
			shadowOf(form).receiveResult(source, Activity.RESULT_OK, null);
		} else {
			assertEquals(Intent.ACTION_GET_CONTENT, source.getAction());
			shadowOf(form).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		}
		Intent crop = shadowOf(form).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap photo = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Waits for a toast with this text; each wait takes the toasts shown so far. */
	static void toast(String text) throws Exception {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
