package com.zt.e2g.dev.utils;

public class Constant {
	private static long lastClickTime;

	/**
	 * True for a second tap within half a second of the one before.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
