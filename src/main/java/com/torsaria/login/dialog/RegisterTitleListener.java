/*
 * Inherits SwitchAccountClickListener: clicking the registration title replaces its layout with
 * the login view.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 注册界面的标题：和切换账号一样，回到登录界面
 */
public class RegisterTitleListener extends SwitchAccountClickListener {

	public RegisterTitleListener(LoginPanel panel, Context context, LinearLayout layout) {
		super(panel, context, layout);
	}
}
