/*
 * Stand-in for android-wheel's kankan.wheel.widget.OnWheelScrollListener (no registry serves the
 * library): told when the user starts and stops dragging a wheel.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
