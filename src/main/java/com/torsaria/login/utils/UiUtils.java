/*
 * Builds in code the views shared by the floating-window screens: title bars, single-line input
 * rows, confirm-button rows and styled buttons. Row builders return a two-element list, container
 * first and then the control inside it; callers attach index 0 and read or wire index 1. Sizes
 * given in dp are converted with dp, and button backgrounds are looked up by drawable name in the
 * app's package.
 */
package com.torsaria.login.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

/**
 * 悬浮窗各界面共用的控件：标题栏、输入行和按钮
 */
public class UiUtils {

	private final Context context;

	public UiUtils(Context context) {
		this.context = context;
	}

	/**
	 * Rounds to the nearest pixel: 10 dp at density 1.75 is 17.5, and adding 0.5 gives 18.
	 */
	public static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	// 标题栏：clickable 时标题本身就是按钮
	public LinearLayout createTitleBar(String title, boolean clickable, OnClickListener listener) {
		LinearLayout bar = new LinearLayout(context);
		bar.setPadding(dp(context, 16), 0, dp(context, 16), 0);
		// clickable decides only whether the title is a Button or a plain TextView; the listener
		// is set on either kind.
		TextView titleView = clickable ? new Button(context) : new TextView(context);
		titleView.setText(title);
		titleView.setTextColor(Color.BLACK);
		titleView.setTextSize(18);
		titleView.setBackgroundColor(Color.TRANSPARENT);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		titleView.setOnClickListener(listener);
		bar.addView(titleView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return bar;
	}

	public List createPasswordRow(String text, boolean account, boolean newPassword) {
		// Same as createTextRow: text is the initial content, and newPassword only changes the
		// hint.
		return createTextRow(text, account, newPassword);
	}

	public List createInputRow(boolean account) {
		return createTextRow("", account, false);
	}

	// 一行输入框，返回 [容器, 输入框]；账号明文显示，密码隐藏
	public List createTextRow(String text, boolean account, boolean newPassword) {
		EditText edit = new EditText(context);
		edit.setSingleLine(true);
		edit.setText(text);
		// account wins over newPassword, so a row with both flags true is a plain account field.
		edit.setHint(account ? "请输入账号" : newPassword ? "请输入新密码" : "请输入密码");
		edit.setInputType(account ? InputType.TYPE_CLASS_TEXT
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout container = createRow(0);
		container.addView(edit, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return Arrays.asList(container, edit);
	}

	// 账号输入框，右边是保存账号的下拉按钮
	public List createDropdownRow(String text, OnClickListener dropdownListener,
			OnClickListener fieldListener, boolean dropdownVisible, int paddingLeft,
			int paddingTop, int paddingBottom) {
		List row = createTextRow(text, true, false);
		EditText edit = (EditText) row.get(1);
		// paddingLeft is used for both the left and right sides of the field.
		edit.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
		edit.setOnClickListener(fieldListener);
		// Width 0 with weight 1 lets the field take whatever space the dropdown button leaves.
		edit.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button dropdown = createButton("选择", false);
		// When dropdownVisible is false the button is GONE and takes no space, so the field fills
		// the row.
		dropdown.setVisibility(dropdownVisible ? View.VISIBLE : View.GONE);
		dropdown.setOnClickListener(dropdownListener);
		((LinearLayout) row.get(0)).addView(dropdown);
		return row;
	}

	// 一行确定按钮，返回 [容器, 按钮]
	public List createButtonRow(int paddingTop) {
		LinearLayout container = createRow(paddingTop);
		Button button = createButton("确定", true);
		container.addView(button, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return Arrays.asList(container, button);
	}

	public Button createLinkButton(String text, boolean large) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(large ? 18 : 15);
		button.setTextColor(Color.parseColor("#1565C0"));
		button.setPaintFlags(button.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		button.setBackgroundColor(Color.TRANSPARENT);
		return button;
	}

	public Button createButton(String text, boolean large) {
		Button button = new Button(context);
		button.setText(text);
		button.setTextSize(large ? 18 : 15);
		button.setTextColor(Color.WHITE);
		// Looked up by name; a missing drawable resolves to 0 and leaves the button with no
		// background.
		button.setBackgroundResource(context.getResources().getIdentifier(
				"wplogin_window_btn_selector", "drawable", context.getPackageName()));
		return button;
	}

	private LinearLayout createRow(int paddingTop) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Only the top padding varies and is given in dp; the sides are 24 dp and the bottom is 0.
		row.setPadding(dp(context, 24), dp(context, paddingTop), dp(context, 24), 0);
		return row;
	}
}
