/*
 * Click handler that replaces the given layout in panel.rootLayout with a newly built registration
 * view, so each visit starts from a fresh form.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 注册：进入注册界面
 */
public class RegisterEntryListener implements View.OnClickListener {

	private final LoginPanel panel;
	private final Context context;
	private final LinearLayout layout;

	public RegisterEntryListener(LoginPanel panel, LinearLayout layout, Context context) {
		this.panel = panel;
		this.context = context;
		this.layout = layout;
	}

	public void onClick(View v) {
		panel.rootLayout.removeView(layout);
		panel.rootLayout.addView(panel.buildRegisterView(context));
	}
}
