/*
 * Behaves as LoginTitleListener, swapping in the account-management view; the constructor only
 * reorders its layout and context arguments.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 账号安全界面的标题：和登录界面的标题一样，返回账户管理
 */
public class AccountSecurityTitleListener extends LoginTitleListener {

	public AccountSecurityTitleListener(LoginPanel panel, LinearLayout layout, Context context) {
		super(panel, context, layout);
	}
}
