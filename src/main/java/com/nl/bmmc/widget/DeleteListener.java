package com.nl.bmmc.widget;

/**
 * 列表行滑动删除的回调。
 */
public interface DeleteListener {

	/**
	 * Asked by DelSlideListView before it shows a row's delete button.
	 */
	boolean canDelete(int position);

	/**
	 * Called when a row's delete button is pressed, with the row position and two values of the
	 * row (for reviews: the owner's operator id and the review id).
	 */
	void onDelete(int position, String ownerId, String remarkId);
}
