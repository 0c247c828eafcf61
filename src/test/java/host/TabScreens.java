package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's TabHost shadow keeps a tab's content intent but never starts it, so getCurrentView()
 * is null for such a tab. A device's TabHost starts the intent's activity inside the TabActivity (its
 * parent) when the tab is first shown, pauses it when another tab is shown and resumes it when it
 * comes back; the activity's window, getCurrentView(), goes into the layout's tab content frame and
 * shows while its tab does. This shadow does the same (Robolectric's TabActivity hands out a TabHost
 * of its own, outside the layout), for the test classes that name it in
 * {@code @Config(shadows = TabScreens.class)}.
 */
@Implements(TabHost.class)
public class TabScreens extends TabIndicatorsOnWidget {
	@RealObject
	private TabHost host;
	private final Map<String, ActivityController<? extends Activity>> started =
			new HashMap<String, ActivityController<? extends Activity>>();
	private ActivityController<? extends Activity> shown;

	@Implementation
	@Override
	protected View getCurrentView() {
		Intent intent = getCurrentTabSpec() == null ? null
				: ((ShadowTabSpec) Shadow.extract(getCurrentTabSpec())).getContentAsIntent();
		if (intent == null) {
			return super.getCurrentView();
		}
		ActivityController<? extends Activity> screen = started.get(getCurrentTabTag());
		if (shown != null && shown != screen) {
			shown.pause();
			shown.get().getWindow().getDecorView().setVisibility(View.GONE);
		}
		if (screen == null) {
			try {
				screen = Robolectric.buildActivity(
						Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			Activity parent = (Activity) host.getContext();
			shadowOf(screen.get()).setParent(parent);
			screen.create().start().postCreate(null).resume();
			((ViewGroup) parent.findViewById(android.R.id.tabcontent)).addView(screen.get().getWindow().getDecorView(),
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			started.put(getCurrentTabTag(), screen);
		} else if (shown != screen) {
			screen.resume();
		}
		shown = screen;
		screen.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
		return screen.get().getWindow().getDecorView();
	}

	/** The activity the current tab shows, started as the tab is shown. */
	public static Activity currentActivity(TabHost tabHost) {
		tabHost.getCurrentView();
		return ((TabScreens) Shadow.extract(tabHost)).shown.get();
	}
}
