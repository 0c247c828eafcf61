package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.Ui;

/** Steps of the sign-in screens shared by their tests. */
final class SignIn {
	private SignIn() {
	}

	/** A new start of the program: the process state of an earlier start is gone. */
	static void newProcess() {
		AppState.loginRequest = null;
		AppState.currentInfo = null;
		AppConstants.cateInfoList = new ArrayList<>();
		AppConfig2.operId = null;
		AppConfig2.regionCode = null;
		ReportMenu.newProcess();
	}

	/** Starts the screen an intent names, as Android does. */
	static Activity start(Intent intent) throws Exception {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** The screen the activity starts next (waiting for its background work); asserts its class. */
	static Intent next(Activity activity, Class<?> expected) throws Exception {
		Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Waits for a toast with this text; each wait takes the toasts shown so far, so the same text is awaited anew. */
	static void waitForToast(String text) throws Exception {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Waits for a dialog of exactly this class among those shown after the first {@code shown}. */
	static <T extends Dialog> T dialogAfter(int shown, Class<T> type) throws Exception {
		Ui.waitFor(() -> newDialog(shown, type) != null);
		return newDialog(shown, type);
	}

	private static <T extends Dialog> T newDialog(int shown, Class<T> type) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= shown; i--) {
			if (dialogs.get(i).getClass() == type) {
				return type.cast(dialogs.get(i));
			}
		}
		return null;
	}

	static int dialogsShown() {
		return ShadowDialog.getShownDialogs().size();
	}

	/** The message of the app's GenericDialog. */
	static String genericMessage(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_generic_htv_message)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The first visible view under root that shows this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Draws a gesture through the cells numbered 1-9 row by row, as a finger does. */
	static void draw(LockPatternView view, int... cells) {
		float size = Math.min(view.getWidth(), view.getHeight()) / 3f;
		long time = SystemClock.uptimeMillis();
		for (int i = 0; i <= cells.length; i++) {
			int cell = cells[Math.min(i, cells.length - 1)] - 1;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(time, time + i * 50, action,
					(cell % 3 + 0.5f) * size, (cell / 3 + 0.5f) * size, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}
}
