/*
 * Gives each panel test the server, activity, login prefs and panel it works on, plus helpers to
 * read and click window text, go offline and wait for server answers. The helpers all start from
 * the static LoginPanel.floatWindow, so they need attach to have run first.
 */
package com.torsaria.login.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsaria.login.UserConnect;
import com.torsaria.login.server.SdkServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** 每个测试：新的替身服务器、游戏 Activity 和面板 */
@RunWith(RobolectricTestRunner.class)
public abstract class PanelCase {

	SdkServer server;
	Activity activity;
	SharedPreferences prefs;
	/**
	 * JUnit makes a new instance for each test method, so each test gets its own panel.
	 */
	final LoginPanel panel = new LoginPanel();

	@Before
	public void start() throws IOException {
		server = new SdkServer();
		// The system property is JVM-wide; each start points it at this test's server port.
		System.setProperty(UserConnect.SERVER_PROPERTY, server.getUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = activity.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE);
	}

	@After
	public void stop() {
		// The float window, infoEnabled and the listener are static and outlive the test instance,
		// so they are reset here for the next test.
		panel.dismiss();
		FloatWindow.infoEnabled = false;
		LoginPanel.setChangeUserListener(null);
		server.stop();
	}

	// 游戏设 isfloatad=1 后 attach，玩家点开悬浮窗，看到账户管理
	void openAccountCenter() {
		activity.getSharedPreferences("com.torsaria.payname", Context.MODE_PRIVATE).edit()
				.putInt("isfloatad", 1).commit();
		panel.attach(activity);
		LoginPanel.floatWindow.getChildAt(0).performClick();
	}

	void offline() {
		// With no active network info, the app sees no connection.
		shadowOf(activity.getApplicationContext().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
	}

	List<String> shown() {
		return Example.describe(LoginPanel.floatWindow);
	}

	void click(String text) {
		// Text that is not in the window makes find return null, and this line throws
		// NullPointerException, failing the test at that step.
		find(LoginPanel.floatWindow, text).performClick();
	}

	static View find(View view, String text) {
		// Matches whole text exactly and returns the first hit depth first, so where a text
		// appears twice the earlier view in the tree wins.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	// 等服务器的回答回到主线程：每个回答都以一条提示结束
	static void awaitToast(String text) throws InterruptedException {
		// Polls up to 500 times with a 10 ms sleep, about 5 seconds, idling the main looper each
		// time so posted answers run. It stops as soon as the latest toast matches, and the assert
		// fails if it never does.
		for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}
}
