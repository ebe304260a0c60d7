/*
 * Reports whether the device has a connected active network.
 */
package com.zt.e2g.dev.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetwork {

	/**
	 * Whether the active network is connected.
	 */
	public static boolean isCheckNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, info is null, and that counts as offline instead of failing.
		return info != null && info.isConnected();
	}
}
