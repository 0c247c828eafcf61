/*
 * Holds an empty main entry point, so running it does nothing.
 */
package com.base.utils.store.test;

public class StoreTest {
	public static void main(String[] args) {
	}
}
