package host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;

/**
 * Robolectric's TabActivity shadow answers getTabHost with a TabHost of its own, apart from the
 * layout's; a device's TabActivity answers the layout's @android:id/tabhost, whose tabs start their
 * activities. This shadow (named in a test's @Config) leaves TabActivity's own code in place.
 */
@Implements(TabActivity.class)
public class OwnTabHost extends ShadowActivityGroup {
}
