/*
 * Drives login, registration, the saved-account dropdown and the password change through the
 * panel's own views against the in-memory SdkServer. Each test checks toasts, login prefs,
 * AccountStore contents and the text left in the window. Requests that reach the server answer
 * later on the main thread, so those tests wait with awaitToast. Input refused before any request
 * shows its toast at once, so those tests read it directly.
 */
package com.torsaria.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.widget.ListView;

import com.torsaria.login.ChangeUserListener;
import com.torsaria.login.utils.AccountStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountFlowTest extends PanelCase {

	/**
	 * Keeps every name passed to onUserChanged in call order, so a test can check both how often
	 * and with which name the game was told.
	 */
	static class RecordingListener implements ChangeUserListener {
		final List<String> users = new ArrayList<String>();

		public void onUserChanged(String username) {
			users.add(username);
		}
	}

	/**
	 * Opens the account center and presses its switch-account button, leaving the login view in
	 * the window.
	 */
	private void openLoginView() {
		prefs.edit().putBoolean("accountvisibility", true).commit();
		openAccountCenter();
		click("切换账号");
	}

	/**
	 * Sets both fields directly and presses the login button; the result arrives asynchronously.
	 */
	private void logIn(String username, String password) {
		panel.loginUsernameEdit.setText(username);
		panel.loginPasswordEdit.setText(password);
		click("登录");
	}

	@Test
	public void loginStoresTheAccountAndTellsTheGame() throws Exception {
		server.accounts.put("alice", "pw1");
		RecordingListener listener = new RecordingListener();
		LoginPanel.setChangeUserListener(listener);
		// Set before login so the test can show that a successful login removes it.
		prefs.edit().putString("toLoginTag", "regist").commit();
		openLoginView();
		logIn("alice", "pw1");
		awaitToast("登录成功");

		assertEquals(Arrays.asList("alice"), listener.users);
		assertTrue(FloatWindow.infoEnabled);
		assertEquals("alice", prefs.getString("last_login_username", ""));
		assertEquals("pw1", prefs.getString("last_login_password", ""));
		assertFalse(prefs.contains("toLoginTag"));
		AccountStore store = new AccountStore(activity);
		assertEquals(Arrays.asList("alice"), store.loadUsernames(store.getStoreKey()));
		// After a successful login the window is back on the account center, which shows the user
		// name.
		assertTrue(shown().containsAll(Arrays.asList("alice", "自动登录")));
	}

	@Test
	public void refusedLoginSaysWhyAndStays() throws Exception {
		server.accounts.put("alice", "pw1");
		openLoginView();
		logIn("alice", "wrong");
		awaitToast("账号或密码错误");
		assertTrue(shown().contains("账号登录"));
		assertFalse(FloatWindow.infoEnabled);
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyRequest() {
		openLoginView();
		logIn("alice", "");
		assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());

		// A registration with an empty password is refused the same way, which makes two toasts in
		// all, and the registration view stays.
		click("注册");
		panel.registerUsernameEdit.setText("bob");
		click("注册");
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(shown().contains("账号注册"));

		// Leaves registration for login, then uses the login title to reach the account center,
		// where the password change is tried with an empty new password.
		click("账号注册");
		click("账号登录");
		click("修改密码");
		click("确定");
		assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
		// Only a registration adds to accounts, so an empty map shows that no registration reached
		// the server.
		assertTrue(server.accounts.isEmpty());
	}

	@Test
	public void dropdownPickFillsBothFields() {
		AccountStore store = new AccountStore(activity);
		store.save("alice", "pw1");
		store.save("bob", "pw2");
		openLoginView();
		click("选择");
		assertTrue(panel.accountPopup.isShowing());
		ListView list = (ListView) panel.accountPopup.getContentView();
		assertEquals(2, list.getAdapter().getCount());

		// Row 0 is alice, the first account saved; clicking it fills both fields and closes the
		// popup.
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("alice", panel.loginUsernameEdit.getText().toString());
		assertEquals("pw1", panel.loginPasswordEdit.getText().toString());
		assertFalse(panel.accountPopup.isShowing());
	}

	@Test
	public void loginViewPrefillsNewRegistrationElseLastLoginElseNewestSaved() {
		openAccountCenter();
		panel.buildLoginView(activity);
		// With an empty store and no last login, the username field stays empty.
		assertEquals("", panel.loginUsernameEdit.getText().toString());

		AccountStore store = new AccountStore(activity);
		store.save("alice", "pw1");
		store.save("bob", "pw2");
		store.save("carol", "pw3");
		// Each row gives the last_login_username value, then the expected username and password.
		// An empty last name falls back to carol, the newest saved, with pw3. The name alice takes
		// her stored password pw1.
		String[][] cases = { { "", "carol", "pw3" }, { "alice", "alice", "pw1" } };
		for (String[] prefill : cases) {
			prefs.edit().putString("last_login_username", prefill[0]).commit();
			panel.buildLoginView(activity);
			assertEquals(prefill[1], panel.loginUsernameEdit.getText().toString());
			assertEquals(prefill[2], panel.loginPasswordEdit.getText().toString());
		}
		// The "regist" tag with new_regist_name wins over the last login alice and gives bob with
		// bob's stored password.
		prefs.edit().putString("toLoginTag", "regist").putString("new_regist_name", "bob").commit();
		panel.buildLoginView(activity);
		assertEquals("bob", panel.loginUsernameEdit.getText().toString());
		assertEquals("pw2", panel.loginPasswordEdit.getText().toString());
	}

	/**
	 * The first click opens the registration view; the second finds the same text there and
	 * presses its register button.
	 */
	private void register(String username, String password) {
		click("注册");
		panel.registerUsernameEdit.setText(username);
		panel.registerPasswordEdit.setText(password);
		click("注册");
	}

	@Test
	public void registerCreatesTheAccountAndPrefillsTheLoginView() throws Exception {
		openLoginView();
		register("dave", "pw4");
		awaitToast("注册成功");
		assertEquals("pw4", server.accounts.get("dave"));
		// A successful registration leaves the "regist" tag, which then picks the prefill of the
		// login view.
		assertEquals("regist", prefs.getString("toLoginTag", ""));
		assertEquals("dave", panel.loginUsernameEdit.getText().toString());
		assertEquals("pw4", panel.loginPasswordEdit.getText().toString());
		assertTrue(shown().contains("账号登录"));
	}

	@Test
	public void registerDraftComesBackWhenItsEmptyFieldIsTouched() {
		openLoginView();
		click("注册");
		panel.registerUsernameEdit.setText("erin");
		click("账号注册");
		click("注册");
		// Leaving the registration view and coming back shows an empty field, yet the typed draft
		// is kept.
		assertEquals("", panel.registerUsernameEdit.getText().toString());
		// A touch-down on the empty field puts the draft "erin" back.
		panel.registerUsernameEdit.dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals("erin", panel.registerUsernameEdit.getText().toString());
	}

	@Test
	public void takenNameIsRefusedAndTheRegisterViewStays() throws Exception {
		server.accounts.put("dave", "pw4");
		openLoginView();
		register("dave", "other");
		awaitToast("该账号已被注册");
		// The refused registration leaves the existing password in place.
		assertEquals("pw4", server.accounts.get("dave"));
		assertTrue(shown().contains("账号注册"));
	}

	@Test
	public void changePasswordSetsItOnTheServerAndInTheStore() throws Exception {
		server.accounts.put("alice", "old");
		openLoginView();
		logIn("alice", "old");
		awaitToast("登录成功");
		click("修改密码");
		panel.newPasswordEdit.setText("new");
		click("确定");
		awaitToast("密码修改成功");

		assertEquals("new", server.accounts.get("alice"));
		// The new password reaches AccountStore and last_login_password, which is why the login
		// view later prefills it.
		assertEquals("new", new AccountStore(activity).getPassword("alice"));
		assertEquals("new", prefs.getString("last_login_password", ""));
		assertTrue(shown().contains("自动登录"));
		click("切换账号");
		assertEquals("new", panel.loginPasswordEdit.getText().toString());
	}
}
