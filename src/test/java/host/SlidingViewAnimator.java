package host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ViewAnimator shadow switches the shown child without the in and out animations;
 * a device runs them, and CauPlanActivity rebuilds its month grids when a slide ends. This shadow
 * (robolectric.properties) takes its place and leaves ViewAnimator's own code to run.
 */
@Implements(ViewAnimator.class)
public class SlidingViewAnimator extends ShadowViewGroup {
}
