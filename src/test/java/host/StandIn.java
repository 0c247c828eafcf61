package host;

import android.webkit.CookieSyncManager;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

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
		server.stop();
	}
}
