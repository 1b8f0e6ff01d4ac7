/*
 * Click handler that replaces the given layout in panel.rootLayout with a freshly built
 * account-management view; AccountSecurityTitleListener and ChangePasswordTitleListener reuse it
 * unchanged.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 登录界面的标题：返回账户管理
 */
public class LoginTitleListener implements View.OnClickListener {

	private final LoginPanel panel;
	private final Context context;
	private final LinearLayout layout;

	public LoginTitleListener(LoginPanel panel, Context context, LinearLayout layout) {
		this.panel = panel;
		this.context = context;
		this.layout = layout;
	}

	public void onClick(View v) {
		panel.rootLayout.removeView(layout);
		panel.rootLayout.addView(panel.buildAccountManageView(context));
	}
}
