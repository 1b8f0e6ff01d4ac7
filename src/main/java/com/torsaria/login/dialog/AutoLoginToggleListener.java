/*
 * Flips the stored auto-login flag through UserConnect on each click and shows the matching open
 * or closed drawable.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.torsaria.login.UserConnect;

/**
 * 自动登录开关：切换并保存设置，图片随之变化
 */
public class AutoLoginToggleListener implements View.OnClickListener {

	private final Context context;
	private final ImageView autoImage;

	public AutoLoginToggleListener(LoginPanel panel, Context context, ImageView autoImage) {
		this.context = context;
		this.autoImage = autoImage;
	}

	public void onClick(View v) {
		UserConnect userConnect = UserConnect.getInstance(context);
		// Reads the saved value instead of keeping one here, so the image follows the stored
		// setting.
		boolean autoLogin = !userConnect.getAutoLogin();
		userConnect.setAutoLogin(autoLogin);
		// An unknown drawable name resolves to 0, which leaves the image with no background.
		autoImage.setBackgroundResource(context.getResources().getIdentifier(
				autoLogin ? "wplogin_window_auto_login_open" : "wplogin_window_auto_login_close",
				"drawable", context.getPackageName()));
	}
}
