/*
 * Shows a toast with the last logged-in username from the login preferences; before any login, the
 * name part is empty.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * 账户管理标题栏上的用户名：点它显示当前账号的完整用户名
 */
public class UsernameSelectListener implements View.OnClickListener {

	private final Context context;

	public UsernameSelectListener(LoginPanel panel, Context context) {
		this.context = context;
	}

	public void onClick(View v) {
		Toast.makeText(context, "当前账号：" + context.getSharedPreferences("com.torsaria.login",
				Context.MODE_PRIVATE).getString("last_login_username", ""), Toast.LENGTH_SHORT).show();
	}
}
