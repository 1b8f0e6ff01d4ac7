/*
 * Besides the printed walk-through, it supplies describe, the view-to-text reading that every
 * PanelCase test compares through shown(). Changing what describe collects changes what all those
 * tests assert.
 */
package com.torsaria.login.dialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torsaria.login.ChangeUserListener;
import com.torsaria.login.UserConnect;
import com.torsaria.login.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例：游戏一方的用法（mvn -q test -Dtest=Example）。在 Robolectric 里起游戏的 Activity，
 * 起替身服务器并把 SDK 指向它，设好换用户的监听，attach 悬浮窗、点开它，打印它显示的内容；
 * 再 show 账户管理，最后 dismiss。
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		SdkServer server = new SdkServer();
		System.setProperty(UserConnect.SERVER_PROPERTY, server.getUrl());
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE).edit()
				.putBoolean("accountvisibility", true).commit();

		LoginPanel.setChangeUserListener(new PrintUserListener());
		LoginPanel panel = new LoginPanel();
		panel.attach(activity);
		// Child 0 of the float window is its open and close button.
		LoginPanel.floatWindow.getChildAt(0).performClick();
		System.out.println("attach 后悬浮窗显示：" + describe(LoginPanel.floatWindow));
		panel.show(activity);
		System.out.println("show 后悬浮窗显示：" + describe(LoginPanel.floatWindow));
		panel.dismiss();
		// Dismiss sets the static floatWindow to null, so this prints null.
		System.out.println("dismiss 后悬浮窗：" + LoginPanel.floatWindow);
		server.stop();
	}

	// 看得见的文字、按钮上的字和网页地址
	public static List<String> describe(View view) {
		// Reads the tree depth first in child order. A view that is not VISIBLE adds nothing, nor
		// does anything below it. A WebView adds "网页 " and its last loaded URL, and a TextView
		// with text adds that text. Any other ViewGroup recurses. For example, a visible layout
		// holding a TextView "账号" and a gone WebView gives ["账号"].
		List<String> shown = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return shown;
		}
		if (view instanceof WebView) {
			shown.add("网页 " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			shown.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shown.addAll(describe(((ViewGroup) view).getChildAt(i)));
			}
		}
		return shown;
	}

	/**
	 * Prints each user change the panel reports.
	 */
	static class PrintUserListener implements ChangeUserListener {
		public void onUserChanged(String username) {
			System.out.println("游戏收到新用户：" + username);
		}
	}
}
