/*
 * Holds the shared floating-window width and builds three contents: a network-error notice, a
 * logged-in notice and the SDK web page. initWH must run before FloatWindow opens, because
 * webWidth is static and stays 0 until it is set.
 */
package com.torsaria.login.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsaria.login.UserConnect;

/**
 * 悬浮窗的尺寸，以及网络错误、已登录信息和 SDK 网页三种内容
 */
public class JSUtils {

	public static int WINSIZE;
	public static int webWidth; // 悬浮窗内容的宽度

	private final Context context;

	public JSUtils(Context context) {
		this.context = context;
	}

	public void initWH() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Uses the shorter screen side, so the width is the same in either orientation: 1080×1920
		// gives 1080 × 4 / 5 = 864 pixels.
		webWidth = Math.min(metrics.widthPixels, metrics.heightPixels) * 4 / 5;
	}

	public LinearLayout initErrorLayout(Context context) {
		return textLayout(context, "网络不可用，请检查您的网络连接！");
	}

	public LinearLayout initInfoLayout(Context context) {
		// The name is read when the layout is built, so a later login needs a new layout to show
		// it.
		return textLayout(context, "已登录：" + context.getSharedPreferences("com.torsaria.login",
				Context.MODE_PRIVATE).getString("last_login_username", ""));
	}

	public LinearLayout initWebLayout(Context context) {
		LinearLayout layout = new LinearLayout(context);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is enabled so the page's scripts can call this object under the name WFUtils.
		webView.addJavascriptInterface(new JavascriptInterfaces(context), "WFUtils");
		// Loads index.jsp from the same server as the login requests, so the system property
		// redirects both.
		webView.loadUrl(UserConnect.getServer() + "index.jsp");
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return layout;
	}

	private LinearLayout textLayout(Context context, String text) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(Color.WHITE);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextColor(Color.BLACK);
		textView.setTextSize(18);
		layout.addView(textView);
		return layout;
	}
}
