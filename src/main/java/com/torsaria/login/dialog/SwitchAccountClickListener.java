/*
 * Click handler that replaces the given layout in panel.rootLayout with a newly built login view;
 * RegisterTitleListener inherits it, so the registration title leads back to login.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 切换账号：进入登录界面
 */
public class SwitchAccountClickListener implements View.OnClickListener {

	private final LoginPanel panel;
	private final Context context;
	private final LinearLayout layout;

	public SwitchAccountClickListener(LoginPanel panel, Context context, LinearLayout layout) {
		this.panel = panel;
		this.context = context;
		this.layout = layout;
	}

	public void onClick(View v) {
		panel.rootLayout.removeView(layout);
		panel.rootLayout.addView(panel.buildLoginView(context));
	}
}
