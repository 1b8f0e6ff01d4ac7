/*
 * Logs in with the typed account; no request is sent when either field is empty. On success it
 * saves the account as the newest entry and records it as the last login. It also clears the
 * toLoginTag left by registration, marks FloatWindow as having a logged-in user, notifies the
 * game's ChangeUserListener if one is set, and replaces the whole panel with account management.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.torsaria.login.UserConnect;
import com.torsaria.login.utils.AccountStore;

/**
 * 登录：向 SDK 服务器登录，成功后保存账号，通知游戏，回到账户管理
 */
public class LoginSubmitListener implements View.OnClickListener, UserConnect.Callback {

	private final LoginPanel panel;
	private final Context context;
	private String username;
	private String password;

	public LoginSubmitListener(LoginPanel panel, Context context) {
		this.panel = panel;
		this.context = context;
	}

	public void onClick(View v) {
		// Captured here so onResult stores the values that were sent, not what the fields hold
		// when the answer arrives.
		username = panel.loginUsernameEdit.getText().toString();
		password = panel.loginPasswordEdit.getText().toString();
		if ("".equals(username) || "".equals(password)) {
			Toast.makeText(context, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		UserConnect.getInstance(context).login(username, password, this);
	}

	public void onResult(boolean success, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		if (!success) {
			return;
		}
		new AccountStore(context).save(username, password);
		context.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE).edit()
				.putString("last_login_username", username)
				.putString("last_login_password", password).remove("toLoginTag").apply();
		FloatWindow.infoEnabled = true;
		if (LoginPanel.userChangeListener != null) {
			LoginPanel.userChangeListener.onUserChanged(username);
		}
		panel.rootLayout.removeAllViews();
		panel.rootLayout.addView(panel.buildAccountManageView(context));
	}
}
