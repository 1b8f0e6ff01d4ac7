/*
 * Callback the game implements: LoginSubmitListener calls it with the username after each
 * successful login.
 */
package com.torsaria.login;

/**
 * 游戏实现此接口：登录换了用户时得到通知
 */
public interface ChangeUserListener {

	void onUserChanged(String username);
}
