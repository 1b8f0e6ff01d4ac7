/*
 * Tapping the login username field closes the saved-account popup when popupShowing is set, and
 * otherwise does nothing.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;

/**
 * 点账号输入框：收起打开着的账号列表
 */
public class UsernameItemClickListener implements View.OnClickListener {

	private final LoginPanel panel;

	public UsernameItemClickListener(LoginPanel panel, Context context) {
		this.panel = panel;
	}

	public void onClick(View v) {
		if (panel.popupShowing) {
			panel.accountPopup.dismiss();
			panel.popupShowing = false;
		}
	}
}
