package host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The program's start on this machine, where Robolectric is the Android host: runs {@link Launcher}
 * (Robolectric needs its JUnit runner) and exits 0 when the first screen came up.
 */
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Launcher.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
