/*
 * Click handler that replaces the given layout inside panel.rootLayout with a newly built
 * change-password view; every click builds that view again rather than reusing one.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 修改密码：进入修改密码界面
 */
public class ChangePasswordClickListener implements View.OnClickListener {

	private final LoginPanel panel;
	private final Context context;
	private final LinearLayout layout;

	public ChangePasswordClickListener(LoginPanel panel, LinearLayout layout, Context context) {
		this.panel = panel;
		this.context = context;
		this.layout = layout;
	}

	public void onClick(View v) {
		panel.rootLayout.removeView(layout);
		panel.rootLayout.addView(panel.buildChangePasswordView(context));
	}
}
