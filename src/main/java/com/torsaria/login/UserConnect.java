/*
 * Sends login, registration and password-change requests to the SDK server as URL-encoded form
 * posts, and keeps the auto-login switch in shared preferences. Each public request method starts
 * a new thread that runs a Request. The Request performs the call, then posts itself to the main
 * looper so that the Callback runs on the main thread. The server base URL comes from a system
 * property that is read on every request, so changing the property affects only later requests.
 */
package com.torsaria.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * SDK 服务器的连接：登录、注册、修改密码，以及自动登录的设置
 */
public class UserConnect {

	/** 系统属性：SDK 服务器的地址，不设时用正式服务器 */
	public static final String SERVER_PROPERTY = "torsaria.login.server";

	/**
	 * success is true only for HTTP 200; message is the server's response body, or a fixed
	 * connection-failure text after an I/O error.
	 */
	public interface Callback {
		void onResult(boolean success, String message);
	}

	private static UserConnect instance;
	private Context context;

	/**
	 * Creates the shared instance on the first call. Every call replaces its context with the
	 * application context, so the shared instance does not hold on to the caller's screen.
	 */
	public static UserConnect getInstance(Context context) {
		if (instance == null) {
			instance = new UserConnect();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public static String getServer() {
		// Page names are appended directly to this value, so a server set through the property
		// must end with a slash, as the default does.
		return System.getProperty(SERVER_PROPERTY, "https://www.gamesdk.example/GameSdk/");
	}

	/**
	 * Defaults to true when the setting has never been saved.
	 */
	public boolean getAutoLogin() {
		return context.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE)
				.getBoolean("auto_login", true);
	}

	public void setAutoLogin(boolean autoLogin) {
		context.getSharedPreferences("com.torsaria.login", Context.MODE_PRIVATE).edit()
				.putBoolean("auto_login", autoLogin).apply();
	}

	public void login(String username, String password, Callback callback) {
		new Thread(new Request("login.jsp", callback, "username", username, "password", password)).start();
	}

	public void register(String username, String password, Callback callback) {
		new Thread(new Request("register.jsp", callback, "username", username, "password", password)).start();
	}

	public void changePassword(String username, String password, String newPassword, Callback callback) {
		new Thread(new Request("changepwd.jsp", callback, "username", username, "password", password,
				"newpassword", newPassword)).start();
	}

	// 在后台线程请求服务器，再把结果交回主线程
	private class Request implements Runnable {
		private final String page;
		private final Callback callback;
		/**
		 * Alternating names and values, so its length must be even.
		 */
		private final String[] fields;
		private boolean answered = false;
		private boolean success;
		private String message;

		Request(String page, Callback callback, String... fields) {
			this.page = page;
			this.callback = callback;
			this.fields = fields;
		}

		/**
		 * Runs twice. The first pass runs on the background thread and performs the request; the
		 * second runs on the main thread after being posted. The answered flag tells the two
		 * passes apart.
		 */
		public void run() {
			if (answered) {
				callback.onResult(success, message);
				return;
			}
			try {
				StringBuilder body = new StringBuilder();
				// Only values are encoded: "username","a b","password","x&y" becomes
				// username=a+b&password=x%26y.
				for (int i = 0; i < fields.length; i += 2) {
					body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
							.append(URLEncoder.encode(fields[i + 1], "UTF-8"));
				}
				HttpURLConnection connection = (HttpURLConnection) new URL(getServer() + page).openConnection();
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
				out.close();
				// Any status other than 200 counts as failure, and the body is then read from the
				// error stream instead.
				success = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
				InputStream in = success ? connection.getInputStream() : connection.getErrorStream();
				ByteArrayOutputStream answer = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// Reads until the end of the stream; a null error stream gives an empty message.
				for (int n; in != null && (n = in.read(buffer)) > 0;) {
					answer.write(buffer, 0, n);
				}
				message = answer.toString("UTF-8");
			} catch (IOException e) {
				success = false;
				message = "连接服务器失败，请稍后再试";
			}
			answered = true;
			// The Handler is bound to the main looper, so the second pass and the callback happen
			// on the UI thread, where callers update views.
			new Handler(Looper.getMainLooper()).post(this);
		}
	}
}
