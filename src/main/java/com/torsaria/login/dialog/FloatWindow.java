/*
 * Overlay window with a toggle button above a content frame. Opening sizes each content child to
 * JSUtils.webWidth by the content height and lets the window take focus; closing sizes each child
 * to 0×0 and makes the window unfocusable again. Views passed to addView or setContentView go into
 * the frame, not beside the button. refresh and remove do nothing until addToWindow has registered
 * a window manager.
 */
package com.torsaria.login.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torsaria.login.utils.JSUtils;
import com.torsaria.login.utils.UiUtils;

/**
 * 游戏画面上的悬浮窗：一个小按钮，点开显示内容，再点收起
 */
public class FloatWindow extends LinearLayout implements View.OnClickListener {

	public static boolean infoEnabled = false; // 已有用户登录

	private final FrameLayout content;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
			WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);
	private WindowManager windowManager;
	private int contentHeight;
	private boolean open = false;

	public FloatWindow(Context context) {
		super(context);
		params.gravity = Gravity.LEFT | Gravity.TOP;
		// The default height is LoginPanel.panelHeight converted from dp to pixels;
		// setContentHeight takes pixels and applies on the next fit.
		contentHeight = UiUtils.dp(context, LoginPanel.panelHeight);
		Button button = new UiUtils(context).createButton("账号", false);
		button.setOnClickListener(this);
		// super.addView bypasses the override below, which would route the button into content
		// before content exists.
		super.addView(button);
		content = new FrameLayout(context);
		super.addView(content);
	}

	public void setContentHeight(int height) {
		contentHeight = height;
	}

	public void setContentView(View view) {
		content.removeAllViews();
		addView(view);
	}

	/**
	 * Every added view lands in the frame. When the window is open the view is sized at once;
	 * otherwise it keeps its own layout until the next toggle.
	 */
	@Override
	public void addView(View view) {
		content.addView(view);
		if (open) {
			fit(view);
		}
	}

	public void addToWindow(FloatWindow window, WindowManager manager) {
		// Registers with the manager only once; later calls are ignored until remove clears
		// windowManager.
		if (windowManager == null) {
			windowManager = manager;
			manager.addView(window, params);
		}
	}

	public void refresh() {
		if (windowManager != null) {
			windowManager.updateViewLayout(this, params);
		}
	}

	public void remove() {
		if (windowManager != null) {
			windowManager.removeView(this);
			windowManager = null;
		}
	}

	// 点小按钮：打开时内容按 webWidth × 内容高度显示、窗口可获得焦点以便输入；收起时回到 0×0
	public void onClick(View v) {
		open = !open;
		for (int i = 0; i < content.getChildCount(); i++) {
			fit(content.getChildAt(i));
		}
		if (open) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		refresh();
	}

	private void fit(View view) {
		// JSUtils.webWidth stays 0 until JSUtils.initWH runs, so the open width depends on that
		// call happening first.
		view.setLayoutParams(open ? new FrameLayout.LayoutParams(JSUtils.webWidth, contentHeight)
				: new FrameLayout.LayoutParams(0, 0));
	}
}
