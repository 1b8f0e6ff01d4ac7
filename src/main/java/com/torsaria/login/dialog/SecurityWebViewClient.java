/*
 * Shows the given progress bar when the WebView starts a page and hides it when the page finishes,
 * so each navigation inside the security page shows it again.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 账号安全网页：加载时显示进度条，加载完隐藏
 */
public class SecurityWebViewClient extends WebViewClient {

	private final ProgressBar progressBar;

	public SecurityWebViewClient(LoginPanel panel, Context context, ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressBar.setVisibility(View.GONE);
	}
}
