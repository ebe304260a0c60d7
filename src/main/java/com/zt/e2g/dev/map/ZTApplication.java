package com.zt.e2g.dev.map;

import android.app.Application;

import com.zt.e2g.dev.utils.PreferenceUtils;

public class ZTApplication extends Application {
	private static ZTApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * POST parameters for action, sent as the logged-in user (the preference userId).
	 */
	public static String getHttpPath(String action) {
		return "action=" + action + "&userId=" + PreferenceUtils.getPrefString(instance, "userId", "");
	}

	public static String getSubscribePath(String action) {
		return getHttpPath(action);
	}
}
