/*
 * Reports screen size class, screen width, orientation and network state. isNetworkAvailable uses
 * the application context stored by getInstance, while the other methods use the context passed to
 * them.
 */
package com.torsaria.login.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备的屏幕与网络信息
 */
public class DeviceInfo {

	private static DeviceInfo instance;
	private Context context;

	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	// 屏幕尺寸类别：1 小屏，2 普通屏，其他为大屏
	public int getScreenType(Context context) {
		// The mask keeps only the size bits: 3 is large, 4 is extra large, and 0 is undefined.
		return context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	// 屏幕宽度（像素）
	public int getDisplayFlag(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public String getOrientation(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
				? "landscape" : "portrait";
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null, which is reported as unavailable.
		return info != null && info.isConnected();
	}
}
