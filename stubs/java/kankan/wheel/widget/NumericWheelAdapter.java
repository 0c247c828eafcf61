/*
 * Stand-in for android-wheel's kankan.wheel.widget.NumericWheelAdapter (no registry serves the
 * library): the whole numbers from minValue to maxValue as wheel items.
 */
package kankan.wheel.widget;

public class NumericWheelAdapter {

	private final int mMinValue;
	private final int mMaxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		mMinValue = minValue;
		mMaxValue = maxValue;
	}

	public int getItemsCount() {
		return mMaxValue - mMinValue + 1;
	}

	/** The item's text, or null outside the range. */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(mMinValue + index);
		}
		return null;
	}
}
