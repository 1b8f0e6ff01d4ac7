/*
 * Keeps saved accounts in their own preferences file: the username order as one JSON array, and
 * each password under "password_" followed by the username.
 */
package com.torsaria.login.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的账号：用户名按登录先后排列（最新的在最后），各自的密码
 */
public class AccountStore {

	private final SharedPreferences preferences;

	public AccountStore(Context context) {
		preferences = context.getSharedPreferences("com.torsaria.login.accounts", Context.MODE_PRIVATE);
	}

	public String getStoreKey() {
		return "usernames";
	}

	/**
	 * A missing key reads as an empty array; a malformed value yields an empty list rather than a
	 * partial one.
	 */
	public List loadUsernames(String key) {
		List<String> usernames = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(preferences.getString(key, "[]"));
			for (int i = 0; i < array.length(); i++) {
				usernames.add(array.getString(i));
			}
		} catch (JSONException e) {
			usernames.clear();
		}
		return usernames;
	}

	public String getPassword(String username) {
		return preferences.getString("password_" + username, "");
	}

	// 保存账号，并把它排到最新
	public void save(String username, String password) {
		List usernames = loadUsernames(getStoreKey());
		// Removing first keeps each name once, and adding puts it last: saving b to [a, b, c]
		// gives [a, c, b].
		usernames.remove(username);
		usernames.add(username);
		preferences.edit().putString(getStoreKey(), new JSONArray(usernames).toString())
				.putString("password_" + username, password).apply();
	}
}
