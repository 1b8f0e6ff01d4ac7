/*
 * Registers the typed account and shows a progress bar until the answer arrives; empty fields stop
 * it before any request is sent. On success it saves the account and password, stores toLoginTag
 * as "regist" along with the new name in the login preferences, and swaps this layout for the
 * login view. The username and password are captured at click time, so the saved values are the
 * ones that were sent.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.torsaria.login.UserConnect;
import com.torsaria.login.utils.AccountStore;

/**
 * 注册：在 SDK 服务器上建账号，成功后保存并回到填好新账号的登录界面
 */
public class RegisterSubmitListener implements View.OnClickListener, UserConnect.Callback {

	private final LoginPanel panel;
	private final Context context;
	private final LinearLayout layout;
	private final ProgressBar progressBar;
	private String username;
	private String password;

	public RegisterSubmitListener(LoginPanel panel, Context context, LinearLayout layout,
			ProgressBar progressBar) {
		this.panel = panel;
		this.context = context;
		this.layout = layout;
		this.progressBar = progressBar;
	}

	public void onClick(View v) {
		username = panel.registerUsernameEdit.getText().toString();
		password = panel.registerPasswordEdit.getText().toString();
		if ("".equals(username) || "".equals(password)) {
			Toast.makeText(context, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		progressBar.setVisibility(View.VISIBLE);
		UserConnect.getInstance(context).register(username, password, this);
	}

	public void onResult(boolean success, String message) {
		progressBar.setVisibility(View.GONE);
		// Shown on failure too; the message is the server's body or the connection-failure text.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		if (!success) {
			return;
		}
		new AccountStore(context).save(username, password);
		context.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE).edit()
				.putString("toLoginTag", "regist").putString("new_regist_name", username).apply();
		panel.rootLayout.removeView(layout);
		panel.rootLayout.addView(panel.buildLoginView(context));
	}
}
