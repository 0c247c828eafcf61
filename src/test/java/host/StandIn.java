package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.CookieSyncManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

import backend.BackEnd;

/** JUnit rule: a fresh back-end stand-in per test, with the app's server setting pointed at it. */
public class StandIn extends ExternalResource {
	public BackEnd server;

	@Override
	protected void before() throws Throwable {
		server = new BackEnd(0);
		server.pointAppHere();
		// The RPC client syncs cookies after each call, as the login screen sets up.
		CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
	}

	@Override
	protected void after() {
		// The app's background tasks still at work (the avatars of the last rows bound) end against
		// this server and report on this test's screens, as they would on a device.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		try {
			Ui.waitFor(() -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
			shadowOf(Looper.getMainLooper()).idle();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		server.stop();
	}
}
