/*
 * Behaves as LoginTitleListener: clicking the title replaces the given layout with the
 * account-management view.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 修改密码界面的标题：和登录界面的标题一样，返回账户管理
 */
public class ChangePasswordTitleListener extends LoginTitleListener {

	public ChangePasswordTitleListener(LoginPanel panel, Context context, LinearLayout layout) {
		super(panel, context, layout);
	}
}
