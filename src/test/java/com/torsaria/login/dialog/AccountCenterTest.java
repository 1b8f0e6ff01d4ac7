/*
 * Tests the account center that opens from the float window. Its three buttons each lead to a
 * screen whose title click returns to the center. The auto-login picture flips the kept setting,
 * and the security button loads a page for the last user or shows an offline message.
 */
package com.torsaria.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torsaria.login.UserConnect;

import org.junit.Test;

public class AccountCenterTest extends PanelCase {

	@Test
	public void eachButtonOpensItsScreenAndItsTitleGoesBack() {
		prefs.edit().putBoolean("accountvisibility", true).commit();
		openAccountCenter();
		// Each pair is the button text and the title of the screen it opens. The auto-login label
		// "自动登录" shows only on the account center, so its absence and return prove the switch and
		// the way back.
		String[][] screens = { { "切换账号", "账号登录" }, { "修改密码", "修改密码" }, { "账号安全", "账号安全" } };
		for (String[] screen : screens) {
			click(screen[0]);
			assertFalse(shown().contains("自动登录"));
			assertTrue(shown().contains(screen[1]));
			click(screen[1]);
			assertTrue(shown().contains("自动登录"));
		}
		// The registration screen's title leads back to the login view, not to the account center.
		click("切换账号");
		click("注册");
		assertTrue(shown().contains("账号注册"));
		click("账号注册");
		assertTrue(shown().contains("账号登录"));
	}

	/**
	 * Searches depth first and returns the first ImageView that has a click listener, taken as the
	 * auto-login toggle; it returns null when there is none.
	 */
	private static ImageView autoLoginImage(View view) {
		if (view instanceof ImageView && view.hasOnClickListeners()) {
			return (ImageView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ImageView found = autoLoginImage(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private int imageOf(ImageView image) {
		// The Robolectric shadow records which resource the background drawable came from, so the
		// picture can be compared with an id from drawable().
		return shadowOf(image.getBackground()).getCreatedFromResId();
	}

	private int drawable(String name) {
		// Looks up the resource id by name at run time; a name that does not exist gives 0.
		return activity.getResources().getIdentifier(name, "drawable", activity.getPackageName());
	}

	@Test
	public void autoLoginImageFlipsTheKeptSetting() {
		openAccountCenter();
		ImageView image = autoLoginImage(LoginPanel.floatWindow);
		assertEquals(drawable("wplogin_window_auto_login_open"), imageOf(image));

		image.performClick();
		assertFalse(UserConnect.getInstance(activity).getAutoLogin());
		assertEquals(drawable("wplogin_window_auto_login_close"), imageOf(image));
		// A freshly built account manage view also starts closed, so the picture comes from the
		// stored setting and not only from the clicked view.
		assertEquals(drawable("wplogin_window_auto_login_close"),
				imageOf(autoLoginImage(panel.buildAccountManageView(activity))));

		image.performClick();
		assertTrue(UserConnect.getInstance(activity).getAutoLogin());
		assertEquals(drawable("wplogin_window_auto_login_open"), imageOf(image));
	}

	@Test
	public void securityPageLoadsForTheLastUserOrSaysOffline() {
		prefs.edit().putString("last_login_username", "玩家 一").commit();
		openAccountCenter();
		click("账号安全");
		// Uri.encode turns the space and the Chinese characters into percent escapes, so the query
		// must match the encoded form.
		assertTrue(shown().contains("网页 https://www.gamesdk.example/GameSdk/safes.jsp?username="
				+ Uri.encode("玩家 一")));
		// This click hits the security screen's title, which leads back to the center before the
		// test goes offline.
		click("账号安全");
		offline();
		click("账号安全");
		assertTrue(shown().contains("请检查您的网络连接！"));
	}
}
