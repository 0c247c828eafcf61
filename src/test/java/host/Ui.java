package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Waiting in tests while real threads (AsyncTask workers, OkHttp, the stand-in) do the app's work. */
public final class Ui {
	private Ui() {
	}

	/**
	 * Idles the main looper until the condition holds; fails after 30 s. A condition that throws
	 * (the screen is not there yet) counts as not yet met.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		RuntimeException last = null;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.call()) {
					return;
				}
			} catch (RuntimeException e) {
				last = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met within 30 s", last);
			}
			Thread.sleep(20);
		}
	}
}
