package com.torsaria.login.utils;

import android.content.Context;

/**
 * SDK 网页通过 WFUtils 拿到的对象
 */
public class JavascriptInterfaces {

	public JavascriptInterfaces(Context context) {
	}
}
