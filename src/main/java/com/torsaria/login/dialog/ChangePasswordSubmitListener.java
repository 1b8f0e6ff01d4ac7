/*
 * Sends a password change for the typed account and shows a progress bar until the server answers.
 * The username and new password are captured at click time, so the callback saves exactly what was
 * sent. On success, the new password is stored for the account and as the last login password, and
 * the panel switches to account management.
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
 * 修改密码：在 SDK 服务器上改密码，成功后保存新密码并回到账户管理
 */
public class ChangePasswordSubmitListener implements View.OnClickListener, UserConnect.Callback {

	private final LoginPanel panel;
	private final Context context;
	private final LinearLayout layout;
	private final ProgressBar progressBar;
	private String username;
	private String newPassword;

	public ChangePasswordSubmitListener(LoginPanel panel, Context context, LinearLayout layout,
			ProgressBar progressBar) {
		this.panel = panel;
		this.context = context;
		this.layout = layout;
		this.progressBar = progressBar;
	}

	public void onClick(View v) {
		newPassword = panel.newPasswordEdit.getText().toString();
		// Only the new password is checked; the username and current password are sent as typed,
		// even when they are empty.
		if ("".equals(newPassword)) {
			Toast.makeText(context, "新密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		username = panel.modifyUsernameEdit.getText().toString();
		progressBar.setVisibility(View.VISIBLE);
		UserConnect.getInstance(context).changePassword(username,
				panel.modifyPasswordEdit.getText().toString(), newPassword, this);
	}

	public void onResult(boolean success, String message) {
		progressBar.setVisibility(View.GONE);
		// The message is the server's body or the connection-failure text, and it is shown whether
		// or not the change succeeded.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		if (!success) {
			return;
		}
		new AccountStore(context).save(username, newPassword);
		context.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE).edit()
				.putString("last_login_password", newPassword).apply();
		panel.rootLayout.removeView(layout);
		panel.rootLayout.addView(panel.buildAccountManageView(context));
	}
}
