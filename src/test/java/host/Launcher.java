package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackEnd;

/**
 * What a home screen does: starts the server stand-in and points the app's setting at it, then
 * launches the manifest's MAIN/LAUNCHER activity and follows the screens it opens at once until one
 * stays; prints that screen's texts and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
	@Test
	public void start() throws Exception {
		BackEnd server = new BackEnd(0);
		server.pointAppHere();
		System.out.println("server stand-in: http://" + server.address());

		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// The hop limit bounds a chain of screens that keep opening each other; the loop ends
		// early as soon as an activity starts no other.
		for (int hop = 0; intent != null && hop < 5; hop++) {
			System.out.println("started: " + intent.getComponent().getClassName());
			activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			// Idling the main looper runs posted work, so starts made from handlers are recorded
			// before the next intent is read.
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
		print(root);

		// The decor view has its size from the layout pass in setup; native graphics mode makes
		// draw produce real pixels in the bitmap.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Resolves the output under the basedir system property when it is set, otherwise under
		// the working directory; mkdirs creates target if needed.
		File png = new File(System.getProperty("basedir", "."), "target/start-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png.getAbsolutePath());
		server.stop();
	}

	/**
	 * Walks the tree depth-first and skips any view that is not VISIBLE together with its whole
	 * subtree. A TextView whose trimmed text is empty prints its hint in brackets instead, and one
	 * with neither text nor hint prints nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().toString().trim();
			if (shown.isEmpty() && text.getHint() != null) {
				shown = "[" + text.getHint() + "]";
			}
			if (!shown.isEmpty()) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
