/*
 * Backs the saved-account dropdown: each row is a TextView showing one stored username. Clicking a
 * row puts that username in one field and its saved password in the other, then closes the panel's
 * popup. Every row uses this adapter as its click listener, so the clicked view's text is the only
 * link back to the chosen account.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.torsaria.login.utils.AccountStore;
import com.torsaria.login.utils.UiUtils;

import java.util.List;

/**
 * 保存账号的下拉列表：选中一个，填入账号和它的密码
 */
public class AccountAdapter extends BaseAdapter implements View.OnClickListener {

	private final LoginPanel panel;
	private final Context context;
	private final List usernames;
	private final EditText target;
	private final EditText sibling;

	public AccountAdapter(LoginPanel panel, Context context, List usernames,
			EditText target, EditText sibling) {
		this.panel = panel;
		this.context = context;
		this.usernames = usernames;
		this.target = target;
		this.sibling = sibling;
	}

	public int getCount() {
		return usernames.size();
	}

	public Object getItem(int position) {
		return usernames.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a fresh row on every call and does not reuse convertView.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = new TextView(context);
		row.setText((String) usernames.get(position));
		row.setTextColor(Color.BLACK);
		row.setTextSize(16);
		row.setPadding(UiUtils.dp(context, 12), UiUtils.dp(context, 8), UiUtils.dp(context, 12),
				UiUtils.dp(context, 8));
		row.setOnClickListener(this);
		return row;
	}

	public void onClick(View v) {
		String username = ((TextView) v).getText().toString();
		target.setText(username);
		// The password comes from AccountStore; an account without a saved password fills in an
		// empty string.
		sibling.setText(new AccountStore(context).getPassword(username));
		panel.accountPopup.dismiss();
		// Clearing popupShowing keeps the dropdown button's toggle in step with the closed popup.
		panel.popupShowing = false;
	}
}
