package com.zt.e2g.dev.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * The app's open screens, newest on top.
 */
public class ScreenManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();

	public static void pushAddActivity(Activity activity) {
		activityStack.push(activity);
	}
}
