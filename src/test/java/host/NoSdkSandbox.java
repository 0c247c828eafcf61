package host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A device's ActivityThread asks, for each activity it launches, whether the intent is for the SDK
 * sandbox, through the system context; Robolectric has no system context there, so the question
 * fails with a NullPointerException when an activity starts another inside itself
 * (LocalActivityManager, as StudentMain does for its tabs). The host has no SDK sandbox: the answer
 * is no. Registered in robolectric.properties.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class NoSdkSandbox {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
