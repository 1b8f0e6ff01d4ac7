/*
 * Checks which content attach puts into the float window as the network, isfloatad and infoEnabled
 * change. It also checks that the button sizes the content to JSUtils.webWidth by panelHeight dp
 * and back to zero. Two more tests check that show fills in the account center and that dismiss
 * detaches the window and clears the static reference.
 */
package com.torsaria.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.torsaria.login.utils.JSUtils;
import com.torsaria.login.utils.UiUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class FloatWindowTest extends PanelCase {

	/**
	 * Idling the main looper lets the pending window work run, so the window counts as attached
	 * before its text is read.
	 */
	private List<String> attachAndShow() {
		panel.attach(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(LoginPanel.floatWindow.isAttachedToWindow());
		return shown();
	}

	@Test
	public void attachShowsTheContentOfEachState() {
		prefs.edit().putString("last_login_username", "玩家一").commit();
		// The content is listed even while closed, because it is hidden by zero width, not by
		// visibility.
		assertEquals(Arrays.asList("账号", "网页 " + server.getUrl() + "index.jsp"), attachAndShow());

		FloatWindow.infoEnabled = true;
		assertEquals(Arrays.asList("账号", "已登录：玩家一"), attachAndShow());

		activity.getSharedPreferences("com.torsaria.payname", Context.MODE_PRIVATE).edit()
				.putInt("isfloatad", 1).commit();
		// Setting isfloatad to 1 gives the account center although infoEnabled is still true.
		assertEquals(Arrays.asList("账号", "玩家一", "修改密码", "账号安全", "自动登录"), attachAndShow());

		offline();
		// Going offline replaces the content with the network message over all earlier settings.
		assertEquals(Arrays.asList("账号", "网络不可用，请检查您的网络连接！"), attachAndShow());
	}

	@Test
	public void openingGivesTheContentItsSizeAndClosingTakesItBack() {
		panel.attach(activity);
		View button = LoginPanel.floatWindow.getChildAt(0);
		// Child 1 is a group whose first child is the content that opening resizes.
		View content = ((ViewGroup) LoginPanel.floatWindow.getChildAt(1)).getChildAt(0);
		assertEquals(0, content.getLayoutParams().width);

		button.performClick();
		assertTrue(JSUtils.webWidth > 0);
		assertEquals(JSUtils.webWidth, content.getLayoutParams().width);
		// The height is panelHeight converted from dp to pixels.
		assertEquals(UiUtils.dp(activity, LoginPanel.panelHeight), content.getLayoutParams().height);

		button.performClick();
		assertEquals(0, content.getLayoutParams().width);
		assertEquals(0, content.getLayoutParams().height);
	}

	@Test
	public void showPutsTheAccountCenterIntoTheWindow() {
		panel.attach(activity);
		panel.show(activity);
		assertTrue(shown().containsAll(Arrays.asList("修改密码", "账号安全", "自动登录")));
	}

	@Test
	public void dismissRemovesTheWindow() {
		panel.attach(activity);
		FloatWindow window = LoginPanel.floatWindow;
		panel.dismiss();
		// The removal is posted, so the looper must run before the window reports it is detached.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(LoginPanel.floatWindow);
		assertFalse(window.isAttachedToWindow());
	}
}
