package com.nl.bmmc.widget;

/**
 * Told by DelSlideListView when a tap or a swipe back closes an open row.
 */
public interface OnSwipeListener {

	void onSwipeReset();
}
