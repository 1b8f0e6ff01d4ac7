/*
 * Copies the whole password text into panel.draftPassword after each edit; clearing the box stores
 * an empty string, not null.
 */
package com.torsaria.login.dialog;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 注册界面的密码输入：随输入记下草稿
 */
public class RegisterPasswordWatcher implements TextWatcher {

	private final LoginPanel panel;

	public RegisterPasswordWatcher(LoginPanel panel) {
		this.panel = panel;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		panel.draftPassword = s.toString();
	}
}
