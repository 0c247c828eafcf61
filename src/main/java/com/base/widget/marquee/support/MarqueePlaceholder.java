/*
 * Declares an empty public class with no fields or methods.
 */
package com.base.widget.marquee.support;

public class MarqueePlaceholder {
}
