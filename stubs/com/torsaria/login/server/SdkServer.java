/*
 * 替身：SDK 登录服务器的替身，不是正式服务器。127.0.0.1 上的小 HTTP 服务器（JDK 的
 * com.sun.net.httpserver），账号只存在内存里，回答 register.jsp、login.jsp 和 changepwd.jsp。
 * 测试和示例用它；系统属性 torsaria.login.server 把 SDK 指向 getUrl()。
 */
package com.torsaria.login.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class SdkServer implements HttpHandler {

	/** 用户名 → 密码 */
	public final Map<String, String> accounts = new HashMap<String, String>();
	private final HttpServer server;

	public SdkServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/GameSdk/", this);
		server.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/GameSdk/";
	}

	public void stop() {
		server.stop(0);
	}

	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String page = path.substring(path.lastIndexOf('/') + 1);
		String username = form.get("username");
		String password = form.get("password");
		int status = 200;
		String answer;
		synchronized (accounts) {
			if (username == null || password == null) {
				status = 400;
				answer = "缺少账号或密码";
			} else if ("register.jsp".equals(page)) {
				if (accounts.containsKey(username)) {
					status = 409;
					answer = "该账号已被注册";
				} else {
					accounts.put(username, password);
					answer = "注册成功";
				}
			} else if (!password.equals(accounts.get(username))) {
				status = 403;
				answer = "账号或密码错误";
			} else if ("login.jsp".equals(page)) {
				answer = "登录成功";
			} else if ("changepwd.jsp".equals(page) && form.get("newpassword") != null) {
				accounts.put(username, form.get("newpassword"));
				answer = "密码修改成功";
			} else {
				status = 404;
				answer = "没有这个请求";
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
