/*
 * When the registration password box is pressed while empty, fills in the draft that
 * RegisterPasswordWatcher keeps.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 点注册界面的密码输入框：框是空的就填回草稿
 */
public class RegisterPasswordTouchListener implements View.OnTouchListener {

	private final LoginPanel panel;

	public RegisterPasswordTouchListener(LoginPanel panel, Context context) {
		this.panel = panel;
	}

	public boolean onTouch(View v, MotionEvent event) {
		EditText edit = (EditText) v;
		if (event.getAction() == MotionEvent.ACTION_DOWN && edit.length() == 0
				&& panel.draftPassword != null) {
			edit.setText(panel.draftPassword);
		}
		// Returning false lets the EditText still handle the touch, so it gets focus and the
		// cursor as usual.
		return false;
	}
}
