/*
 * Toggles the saved-account popup below the login username field. It reloads the usernames from
 * AccountStore each time it opens, so newly saved accounts appear.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.torsaria.login.utils.AccountStore;

/**
 * 下拉按钮：在账号输入框下方打开保存的账号列表，再点一次关闭
 */
public class UsernameDropdownListener implements View.OnClickListener {

	private final LoginPanel panel;

	public UsernameDropdownListener(LoginPanel panel) {
		this.panel = panel;
	}

	public void onClick(View v) {
		// Both checks must hold to close the popup; if the popup went away without the flag being
		// cleared, this click reopens it.
		if (panel.popupShowing && panel.accountPopup.isShowing()) {
			panel.accountPopup.dismiss();
			panel.popupShowing = false;
			return;
		}
		Context context = v.getContext();
		AccountStore store = new AccountStore(context);
		panel.showAccountDropdown(context, store.loadUsernames(store.getStoreKey()),
				panel.loginUsernameEdit, panel.loginPasswordEdit);
		int[] location = new int[2];
		panel.loginUsernameEdit.getLocationOnScreen(location);
		// Placed at the field's top-left point on screen, moved down by panel.dropdownOffset
		// pixels.
		panel.accountPopup.showAtLocation(panel.loginUsernameEdit, Gravity.LEFT | Gravity.TOP,
				location[0], location[1] + panel.dropdownOffset);
		panel.popupShowing = true;
	}
}
