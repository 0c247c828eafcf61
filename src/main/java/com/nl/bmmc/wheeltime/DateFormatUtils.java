package com.nl.bmmc.wheeltime;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Date text checks for the wheel date picker.
 */
public class DateFormatUtils {

	/**
	 * True when the text is a real date in the pattern, e.g. "2024-2-29" with "yyyy-MM-dd"; false
	 * for null, empty or impossible dates such as "2023-2-29".
	 */
	public static boolean isValidDate(String text, String pattern) {
		if (text == null || text.length() == 0) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			ParsePosition position = new ParsePosition(0);
			if (format.parse(text, position) == null || position.getIndex() != text.length()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
