/*
 * Builds the screens of a floating account window in code: an account-management panel plus login,
 * registration, change-password and account-security views, each returned as a LinearLayout. show
 * and attach create or reuse one static FloatWindow shared by every instance and give it a content
 * layout. createContentLayout must run before any builder, because it sets contentWidth from
 * JSUtils.webWidth and contentHeight from panelHeight, and every builder sizes its views with
 * those two values. Each builder also calls floatWindow.setContentHeight, so the window must
 * already exist. Saved names and flags come from a private SharedPreferences file and
 * AccountStore, and each button or title listener is handed this panel, the context and often the
 * layout being built.
 */
package com.torsaria.login.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torsaria.login.ChangeUserListener;
import com.torsaria.login.UserConnect;
import com.torsaria.login.utils.AccountStore;
import com.torsaria.login.utils.DeviceInfo;
import com.torsaria.login.utils.JSUtils;
import com.torsaria.login.utils.JavascriptInterfaces;
import com.torsaria.login.utils.UiUtils;

import java.util.List;

/**
 * Per-instance fields hold sizes and the input fields of the views last built, while the window,
 * window manager, listener and JSUtils are static, so all instances share one floating window.
 */
public class LoginPanel {
	
	/**
	 * Static, so the listener set through setChangeUserListener applies to every panel instance;
	 * it stays null until that setter is called.
	 */
	static ChangeUserListener userChangeListener;
	
	/**
	 * The single shared floating window: null until show or attach creates it, and set back to
	 * null by dismiss so that the next call builds a new one.
	 */
	static FloatWindow floatWindow = null;
	/**
	 * Assigned on each attach from the application context's window service and passed to
	 * addToWindow when the window is attached.
	 */
	static WindowManager windowManager;
	
	/**
	 * Base spacing unit in dp; paddings are integer multiples of it, e.g. spacing * 3 / 2 = 24 / 2
	 * = 12 dp and spacing * 3 = 24 dp.
	 */
	public static int spacing = 8;	
	/**
	 * Panel height in dp; createContentLayout converts it with UiUtils.dp into contentHeight, and
	 * the offline message in the security view uses it as its own height.
	 */
	public static int panelHeight = 280;

	/**
	 * Layout most recently chosen by show or attach and handed to the floating window; each call
	 * replaces it.
	 */
	private LinearLayout contentLayout;
	/**
	 * Created anew on each createContentLayout call and holds only the account-management view.
	 */
	LinearLayout rootLayout;
	/**
	 * Pixel width of the dialog areas, copied from JSUtils.webWidth in createContentLayout; it
	 * stays 0 if a builder runs before that.
	 */
	private int contentWidth;
	/**
	 * Pixel height of every screen, set in createContentLayout; a builder called before that gets
	 * a zero-height layout and passes 0 to floatWindow.setContentHeight.
	 */
	private int contentHeight;
	
	// 自定义的下拉框
	PopupWindow accountPopup;
	boolean popupShowing = false; // 表示是否正在显示自定义下拉框
	EditText loginUsernameEdit; // 登录帐号的输入框
	EditText loginPasswordEdit; // 登录密码的输入框
	String savedUsername;
	String savedPassword;
	String draftUsername;
	String draftPassword;
	/**
	 * Set to the username field's height plus 8 px in showAccountDropdown, e.g. a 60 px field
	 * gives 68.
	 */
	int dropdownOffset; // 控制下拉弹出框的高度
	/**
	 * Static and created once, on the first attach; show does not create it.
	 */
	static JSUtils jsUtils;
	
	EditText registerUsernameEdit; // 帐号注册的用户名
	EditText registerPasswordEdit; // 帐号注册的密码
	
	EditText modifyUsernameEdit; // 密码修改的用户名
	EditText modifyPasswordEdit; // 密码修改的密码
	EditText newPasswordEdit; // 密码修改新密码

	/**
	 * Builds accountPopup as a focusable PopupWindow that wraps a ListView of the given usernames,
	 * using an AccountAdapter bound to this panel, target and sibling. The method only creates the
	 * popup and does not display it. The popup is as wide as target and as tall as its list, so
	 * target should already be laid out.
	 */
	void showAccountDropdown(Context context, List usernames,
			final EditText target, final EditText sibling) {
		// getHeight returns 0 before the view is laid out, so the offset is then only the fixed 8
		// px.
		dropdownOffset = target.getHeight() + 8;
		AccountAdapter adapter = new AccountAdapter(this,
				context, usernames, target, sibling);
		ListView listView = new ListView(context);
		// A transparent cache-color hint stops the list from drawing a solid backdrop over the
		// popup's own background while it scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(null);
		listView.setAdapter(adapter);

		// The fourth argument makes the window focusable at creation; with a width of
		// target.getWidth(), an unmeasured field yields a zero-width popup.
		accountPopup = new PopupWindow(listView, target.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		accountPopup.setFocusable(true);
		// Outside-touch dismissal relies on the popup having a background drawable, which is set
		// just below.
		accountPopup.setOutsideTouchable(true);

		// 设置一个背景
		ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(
				new float[] { 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f }, null, null));
		// The shape has eight zero corner radii, so it is a plain rectangle filled with a
		// near-white color.
		shapeDrawable.getPaint().setColor(Color.parseColor("#fcfcfc"));
		accountPopup.setBackgroundDrawable(shapeDrawable);
	}

	/**
	 * Replaces any earlier listener for all panels, since the field is static.
	 */
	public static void setChangeUserListener(ChangeUserListener listener) {
		userChangeListener = listener;
	}

	// 构造账户管理界面
	final LinearLayout buildAccountManageView(final Context context) {
		// Builds the account-management screen: a scroll view whose body holds a title bar with
		// the last login name, a divider image, three stacked buttons (switch account, change
		// password, account security) with a bottom divider, and an auto-login toggle. The result
		// is full width and contentHeight tall.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, contentHeight));

		ScrollView scrollView = new ScrollView(context);
		// Drawables are looked up by name at run time; getIdentifier returns 0 for a missing name,
		// and setBackgroundResource(0) then leaves the view with no background.
		scrollView.setBackgroundResource(context
				.getResources().getIdentifier("wplogin_bg_selector", "drawable",
						context.getPackageName()));
		scrollView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		scrollView.setVerticalScrollBarEnabled(true);

		LinearLayout bodyLayout = new LinearLayout(context);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.TOP);
		bodyLayout.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, contentHeight));

		// Precondition: floatWindow must be non-null here, so show or attach has to have run first
		// or this call throws NullPointerException.
		floatWindow.setContentHeight(contentHeight);

		bodyLayout.setBackgroundResource(context
				.getResources().getIdentifier("wplogin_bg_selector", "drawable",
						context.getPackageName()));

		// 切换账号的布局
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.torsaria.login", Context.MODE_PRIVATE);
		// With no saved last login, the fixed placeholder "xxxxxx" is what the title bar shows.
		String lastLoginUsername = sharedPreferences.getString(
				"last_login_username", "xxxxxx");
		// screenType picks the divider's side padding: type 2 gets 4 dp on each side, and type 1
		// or any other value gets 2 dp; the bottom padding is spacing * 2 = 16 dp in every case.
		int screenType = DeviceInfo.getInstance(context).getScreenType(context);
		LinearLayout title = new LinearLayout(context);
		title.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView image = new ImageView(context);
		image.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		image.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_title_bottom_line", "drawable",
						context.getPackageName()));
		if (1 == screenType) {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		} else if (2 == screenType) {
			title.setPadding(UiUtils.dp(context, 4), 0, UiUtils.dp(context, 4),
					UiUtils.dp(context, spacing * 2));
		} else {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		}
		title.addView(image);

		// 功能按钮区域
		LinearLayout row = new LinearLayout(context);
		row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		row.setOrientation(LinearLayout.VERTICAL);
		row.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// The row needs a non-zero id because bottomLineParams places the bottom divider BELOW it
		// by that id inside the RelativeLayout.
		row.setId(1000);

		Button switchButton = new Button(context);
		switchButton.setText("切换账号");
		switchButton.setTextColor(Color.WHITE);
		switchButton.setTextSize(18);
		switchButton.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_window_btn_selector", "drawable",
						context.getPackageName()));
		switchButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// Horizontal padding is spacing * 3 / 2 = 12 dp, and vertical padding is a fixed 8 dp that
		// does not follow spacing.
		switchButton.setPadding(UiUtils.dp(context, spacing * 3 / 2),
				UiUtils.dp(context, 8), UiUtils.dp(context, spacing * 3 / 2),
				UiUtils.dp(context, 8));
		// The listener receives this panel, the context and the outer layout under construction;
		// the other two buttons are wired the same way.
		switchButton.setOnClickListener(new SwitchAccountClickListener(this, context, layout));

		Button repwdButton = new Button(context);
		repwdButton.setText("修改密码");
		repwdButton.setTextColor(Color.WHITE);
		repwdButton.setTextSize(18);
		repwdButton.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_window_btn_selector", "drawable",
						context.getPackageName()));
		repwdButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		repwdButton.setPadding(UiUtils.dp(context, spacing * 3 / 2),
				UiUtils.dp(context, 8), UiUtils.dp(context, spacing * 3 / 2),
				UiUtils.dp(context, 8));
		repwdButton.setOnClickListener(new ChangePasswordClickListener(this, layout, context));
		Button safeButton = new Button(context);
		safeButton.setText("账号安全");
		safeButton.setTextColor(Color.WHITE);
		safeButton.setTextSize(18);
		safeButton.setId(0x234);
		safeButton.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_window_btn_selector", "drawable",
						context.getPackageName()));
		safeButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		safeButton.setPadding(UiUtils.dp(context, spacing * 3 / 2),
				UiUtils.dp(context, 8), UiUtils.dp(context, spacing * 3 / 2),
				UiUtils.dp(context, 8));
		safeButton.setOnClickListener(new AccountSecurityClickListener(this, layout, context));
		LinearLayout switchLayout = new LinearLayout(context);
		// Each button sits in its own wrapper with 24 dp side padding and 12 dp below it, which
		// separates the stacked buttons.
		switchLayout.setPadding(UiUtils.dp(context, spacing * 3), 0,
				UiUtils.dp(context, spacing * 3), UiUtils.dp(context,
						spacing * 3 / 2));
		switchLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		LinearLayout changePasswordLayout = new LinearLayout(context);
		changePasswordLayout.setPadding(UiUtils.dp(context, spacing * 3), 0,
				UiUtils.dp(context, spacing * 3), UiUtils.dp(context,
						spacing * 3 / 2));
		changePasswordLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// 安全 layout
		LinearLayout securityLayout = new LinearLayout(context);
		securityLayout.setId(100);
		securityLayout.setPadding(UiUtils.dp(context, spacing * 3), 0,
				UiUtils.dp(context, spacing * 3), 0);
		securityLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		switchLayout.addView(switchButton);
		changePasswordLayout.addView(repwdButton);
		securityLayout.addView(safeButton);

		// The switch-account wrapper shows only when the boolean preference is true; when the key
		// is missing the default false applies, and GONE removes the button from the layout so it
		// takes no space.
		if (sharedPreferences.getBoolean("accountvisibility", false)) {
			switchLayout.setVisibility(View.VISIBLE);
		} else {
			switchLayout.setVisibility(View.GONE);
		}
		row.addView(switchLayout);
		row.addView(changePasswordLayout);
		row.addView(securityLayout);
		RelativeLayout buttonsLayout = new RelativeLayout(context);
		buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The button column fills the width and is centered horizontally in the RelativeLayout.
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// 末尾的横线
		LinearLayout bottomLine = new LinearLayout(context);
		bottomLine.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		bottomLine.setId(288);
		bottomLine.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		ImageView bottomLineImage = new ImageView(context);
		bottomLineImage.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		bottomLineImage.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_title_bottom_line", "drawable",
						context.getPackageName()));
		if (1 == screenType) {
			bottomLine.setPadding(UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2), UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		} else if (2 == screenType) {
			bottomLine.setPadding(UiUtils.dp(context, 4),
					UiUtils.dp(context, spacing * 2), UiUtils.dp(context, 4),
					UiUtils.dp(context, spacing * 2));
		} else {
			bottomLine.setPadding(UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2), UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		}
		bottomLine.addView(bottomLineImage);

		RelativeLayout.LayoutParams bottomLineParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// The rule reads row.getId(), which is 1000, so the row's id must be set before this line.
		bottomLineParams.addRule(RelativeLayout.BELOW, row.getId());


		// 管理界面下面的一部分
		LinearLayout autoLoginLayout = new LinearLayout(context);
		autoLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
		autoLoginLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// With FILL_PARENT size and RIGHT|BOTTOM gravity, the text and icon sit in the
		// bottom-right corner, 24 dp from the right edge and 8 dp from the bottom.
		autoLoginLayout.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		autoLoginLayout.setPadding(0, 0, UiUtils.dp(context, spacing * 3),
				UiUtils.dp(context, spacing));

		// 自动登录
		LinearLayout autoLoginTextLayout = new LinearLayout(context);
		autoLoginTextLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout autoLoginImageLayout = new LinearLayout(context);
		autoLoginImageLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout gapLayout = new LinearLayout(context);

		TextView autoLoginText = new TextView(context);
		autoLoginText.setText("自动登录");
		autoLoginText.setTextColor(Color.BLACK);
		autoLoginText.setPadding(0, 0, UiUtils.dp(context, spacing * 2), 0);
		autoLoginText.setTextSize(15);

		ImageView autoImage = new ImageView(context);
		// The icon shows the auto-login state read when the view is built; AutoLoginToggleListener
		// receives this same ImageView.
		if (UserConnect.getInstance(context).getAutoLogin()) {
			autoImage.setBackgroundResource(context
					.getResources()
					.getIdentifier("wplogin_window_auto_login_open",
							"drawable", context.getPackageName()));
		} else {
			autoImage.setBackgroundResource(context
					.getResources()
					.getIdentifier("wplogin_window_auto_login_close",
							"drawable", context.getPackageName()));
		}

		autoImage.setOnClickListener(new AutoLoginToggleListener(this, context, autoImage));

		autoLoginTextLayout.addView(autoLoginText);
		autoLoginImageLayout.addView(autoImage);
		autoLoginLayout.addView(autoLoginTextLayout);
		{
			// 挖个坑
			int displayFlag = DeviceInfo.getInstance(context).getDisplayFlag(
					context);
			// Logs the value used to size the gap below.
			Log.i("LYSDK", "displayFlag=" + displayFlag);
			// The gap between the label and the icon is in raw pixels, not dp: below 800 it is 1
			// px, from 800 to 1080 inclusive it is 15 px, and above 1080 it is 30 px. For example,
			// 1080 gives 15 and 1081 gives 30. Every int value falls into exactly one branch.
			if (800 > displayFlag) {
				gapLayout.setLayoutParams(new LayoutParams(
						1,LayoutParams.WRAP_CONTENT));
			} else if (800 <= displayFlag && 1080 >= displayFlag) {
				gapLayout.setLayoutParams(new LayoutParams(
						15,LayoutParams.WRAP_CONTENT));
			} else if (1080 < displayFlag) {
				gapLayout.setLayoutParams(new LayoutParams(
						30,LayoutParams.WRAP_CONTENT));
			}

			autoLoginLayout.addView(gapLayout);
		}
		autoLoginLayout.addView(autoLoginImageLayout);

		// The row is added before the divider, together with the params whose BELOW rule refers to
		// it.
		buttonsLayout.addView(row, rowParams);
		buttonsLayout.addView(bottomLine, bottomLineParams);
		// 挑整控件的方向

		String orientation = DeviceInfo.getInstance(context).getOrientation(
				context);
		if ("portrait".equals(orientation)) {
			bodyLayout.setBackgroundResource(context
					.getResources()
					.getIdentifier("wplogin_bg_selector", "drawable",
							context.getPackageName()));
		} else if ("landscape".equals(orientation)) {
			bodyLayout.setBackgroundResource(context
					.getResources()
					.getIdentifier("wplogin_bg_selector", "drawable",
							context.getPackageName()));
		} else {
			bodyLayout.setBackgroundResource(context
					.getResources()
					.getIdentifier("wplogin_bg_selector", "drawable",
							context.getPackageName()));
		}

		// An 8 dp (spacing) vertical spacer; the second spacer below is the same.
		LinearLayout spaceLayout = new LinearLayout(context);
		spaceLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils
						.dp(context, spacing)));

		bodyLayout.addView(spaceLayout);

		UiUtils uiUtils = new UiUtils(context);
		// The title bar shows the last login name, and its listener receives this panel and the
		// context.
		bodyLayout.addView(uiUtils.createTitleBar(lastLoginUsername, true,
				new UsernameSelectListener(this, context)));
		LinearLayout spaceLayout2 = new LinearLayout(context);
		spaceLayout2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils
						.dp(context, spacing)));

		bodyLayout.addView(spaceLayout2);

		// The order of the addView calls sets the vertical order: spacer, title bar, spacer,
		// divider, buttons, auto-login row.
		bodyLayout.addView(title);
		bodyLayout.addView(buttonsLayout);
		bodyLayout.addView(autoLoginLayout);
		// A ScrollView takes a single direct child, so every part goes into bodyLayout first.
		scrollView.addView(bodyLayout);
		layout.addView(scrollView);

		return layout;
	}
	
	// 构造登陆界面
	final LinearLayout buildLoginView(final Context context) {
		// Builds the login screen. It prefills the name and password, stacks the title, the
		// divider, the username dropdown row and the password row, and places register and login
		// buttons side by side, all contentHeight tall.
		LinearLayout layout = new LinearLayout(context);
		// Loads the stored usernames under AccountStore's store key; the last entry is the
		// fallback account chosen below.
		List usernames = new AccountStore(context).loadUsernames(new AccountStore(context).getStoreKey());
		String loginUsername, loginPassword;
		SharedPreferences accountPref = context.getSharedPreferences(
				"com.torsaria.login", Context.MODE_PRIVATE);


		// When the toLoginTag preference equals "regist", the form is prefilled with the newly
		// registered name and its password from AccountStore instead of the last login.
		String toLoginTag = accountPref.getString("toLoginTag", "");
		if ("regist".equals(toLoginTag)) {
			loginUsername = accountPref.getString("new_regist_name", "");
			loginPassword = new AccountStore(
					context).getPassword(loginUsername);
		} else {
			loginUsername = context.getSharedPreferences(
					"com.torsaria.login", Context.MODE_PRIVATE).getString(
					"last_login_username", "");
			// Fallback order: the last login name; if that is null or empty, the last stored
			// username, e.g. [a, b, c] gives c; if none is stored, both fields are empty.
			if (loginUsername == null || "".equals(loginUsername)) { // 说明没有上次登录用户
				if (usernames.size() > 0) {
					loginUsername = (String) usernames.get(usernames.size() - 1); // 取此号
					loginPassword = new AccountStore(
							context).getPassword(loginUsername);
				} else { // 连存在的现在登陆用户都没有
					loginUsername = "";
					loginPassword = "";
				}
			} else { // 取出已经保存的上一次用户
				loginPassword = new AccountStore(
						context).getPassword(loginUsername);
			}
		}

		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
				contentWidth, LayoutParams.FILL_PARENT));
		dialogLayout.setGravity(Gravity.TOP);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		// The drawable only supplies the background object; the alpha call further down makes it
		// fully transparent, so the outer layout's background shows through.
		dialogLayout.setBackgroundResource(context
				.getResources().getIdentifier("wplogin_dialog_bg", "drawable",
						context.getPackageName()));

		int screenType = DeviceInfo.getInstance(context).getScreenType(context);
		if (1 == screenType) {
			// Every screen type gets spacing = 8 dp of top padding; only the bottom value is
			// written differently, and it is 0 in every branch.
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else if (2 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0,
					UiUtils.dp(context, 0));
		}
		dialogLayout.getBackground().setAlpha(0);

		UiUtils uiUtils = new UiUtils(context);

		// The title bar's listener is given the outer layout that this method returns.
		dialogLayout.addView(uiUtils.createTitleBar("账号登录", true,
				new LoginTitleListener(this, context, layout)));

		// 纵向间隔
		LinearLayout layout2 = new LinearLayout(context);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils
						.dp(context, spacing)));
		dialogLayout.addView(layout2);

		ImageView image = new ImageView(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		image.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_title_bottom_line", "drawable",
						context.getPackageName()));
		LinearLayout title = new LinearLayout(context);
		title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		if (1 == screenType) {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		} else if (2 == screenType) {
			title.setPadding(UiUtils.dp(context, 4), 0, UiUtils.dp(context, 4),
					UiUtils.dp(context, spacing * 2));
		} else {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		}
		title.addView(image);
		dialogLayout.addView(title);

		LinearLayout inputsLayout = new LinearLayout(context);
		inputsLayout.setOrientation(LinearLayout.VERTICAL);
		inputsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// 用户名输入框
		LinearLayout usernameLayout = new LinearLayout(context);
		usernameLayout.setOrientation(LinearLayout.VERTICAL);
		usernameLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		// The dropdown row's extra button is visible only when more than one account is stored;
		// the list is loaded here a second time.
		boolean warnButtonVisible = new AccountStore(
				context).loadUsernames(new AccountStore(context).getStoreKey()).size() > 1;
		// The password row is built first because the username row copies its left, top and bottom
		// padding from the password EditText.
		List passwordEditAndContainer = new UiUtils(context).createTextRow(
				loginPassword, false, false);
		loginPasswordEdit = (EditText) passwordEditAndContainer.get(1);
		loginPasswordEdit.setText(loginPassword);
		List usernameEditAndContainer = new UiUtils(context).createDropdownRow(
				loginUsername, new UsernameDropdownListener(this),
				new UsernameItemClickListener(this, context),
				warnButtonVisible, loginPasswordEdit.getPaddingLeft(),
				loginPasswordEdit.getPaddingTop(),
				loginPasswordEdit.getPaddingBottom());

		// The UiUtils row helpers return a list whose element 0 is the container view to add and
		// element 1 is the EditText inside it.
		loginUsernameEdit = (EditText) usernameEditAndContainer.get(1);
		usernameLayout.addView((View) usernameEditAndContainer.get(0));
		LinearLayout layout3 = new LinearLayout(context);
		// A 16 dp (spacing * 2) spacer separates the username row from the password row.
		layout3.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UiUtils.dp(context, spacing * 2)));
		usernameLayout.addView(layout3);

		// 密码输入框
		usernameLayout.addView((View) passwordEditAndContainer.get(0));

		inputsLayout.addView(usernameLayout);

		dialogLayout.addView(inputsLayout);

		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setPadding(0, UiUtils.dp(context, spacing * 2), 0, 0);

		if (1 == screenType
				&& ((Activity) context).getWindowManager().getDefaultDisplay()
						.getHeight() > 1000) {
			buttonLayout.setPadding(0, UiUtils.dp(context, spacing * 2), 0, 0);
		}

		LinearLayout leftLayout = new LinearLayout(context);
		// Both halves have weight 1, so register and login split the row evenly, with register on
		// the left and login on the right.
		leftLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		// Outer side padding is 12 dp and inner padding is 8 dp, so the two buttons end up 16 dp
		// apart.
		leftLayout.setPadding(UiUtils.dp(context, spacing * 3 / 2),
				0, UiUtils.dp(context, spacing), 0);
		leftLayout.setGravity(Gravity.LEFT);

		LinearLayout rightLayout = new LinearLayout(context);
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		rightLayout.setPadding(UiUtils.dp(context, spacing),
				0, UiUtils.dp(context, spacing * 3 / 2), 0);
		rightLayout.setGravity(Gravity.RIGHT);

		final Button registButton = new UiUtils(context).createLinkButton("注册",
				true);
		Button loginButton = new UiUtils(context).createButton("登录", true);

		leftLayout.addView(registButton);
		rightLayout.addView(loginButton);
		buttonLayout.addView(leftLayout);
		buttonLayout.addView(rightLayout);

		dialogLayout.addView(buttonLayout);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		relativeLayout.setGravity(Gravity.TOP);
		relativeLayout.addView(dialogLayout);

		// The login listener gets only this panel and the context.
		loginButton.setOnClickListener(new LoginSubmitListener(this,context));
		
		registButton.setOnClickListener(new RegisterEntryListener(this, layout, context));
		// The screen fills the parent's width and is contentHeight tall.
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight));
		
		floatWindow.setContentHeight(contentHeight);
		layout.setGravity(Gravity.TOP);
		
		if (1 == screenType) {
			
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else if (2 == screenType) {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		}
		
		layout.addView(relativeLayout);
		
		return layout;
	}

	// 构造注册界面
	final LinearLayout buildRegisterView(final Context context) {
		// Builds the registration screen: title, divider, username and password inputs, a register
		// link button, and a progress bar kept hidden over the centre of the form.
		LinearLayout layout = new LinearLayout(context);
		
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
				contentWidth, LayoutParams.FILL_PARENT));
		dialogLayout.setGravity(Gravity.TOP);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundResource(context
				.getResources().getIdentifier("wplogin_dialog_bg", "drawable",
						context.getPackageName()));

		int screenType = DeviceInfo.getInstance(context).getScreenType(context);
		if (1 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else if (2 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		}
		dialogLayout.getBackground().setAlpha(0);

		// The title listener receives the outer layout returned by this method.
		dialogLayout.addView(new UiUtils(context).createTitleBar("账号注册", true,
				new RegisterTitleListener(this, context, layout)));

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils
						.dp(context, spacing)));
		dialogLayout.addView(layout2);

		ImageView image = new ImageView(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		image.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_title_bottom_line", "drawable",
						context.getPackageName()));
		LinearLayout title = new LinearLayout(context);
		title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		if (1 == screenType) {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		} else if (2 == screenType) {
			title.setPadding(UiUtils.dp(context, 4), 0, UiUtils.dp(context, 4),
					UiUtils.dp(context, spacing * 2));
		} else {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, spacing * 2));
		}
		title.addView(image);
		dialogLayout.addView(title);

		UiUtils uiUtils = new UiUtils(context);
		// createInputRow(true) builds the username row and createInputRow(false) the password row;
		// each returns the container at index 0 and the EditText at index 1.
		List usernameEditAndContainer = uiUtils.createInputRow(true);
		List passwordEditAndContainer = uiUtils.createInputRow(false);
		View usernameContainer = (View) usernameEditAndContainer.get(0);
		View passwordContainer = (View) passwordEditAndContainer.get(0);

		registerUsernameEdit = (EditText) usernameEditAndContainer.get(1);
		registerPasswordEdit = (EditText) passwordEditAndContainer.get(1);

		List registerRow = uiUtils.createButtonRow(spacing);
		Button registerButton = (Button) registerRow.get(1);

		LinearLayout buttonsLayout = new LinearLayout(context);
		buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setPadding(0, UiUtils.dp(context, spacing * 2), 0, 0);

		if (1 == screenType
				&& ((Activity) context).getWindowManager().getDefaultDisplay()
						.getHeight() > 1000) {
			buttonsLayout.setPadding(0, UiUtils.dp(context, spacing * 2), 0, 0);
		}
		LinearLayout registerLayout = new LinearLayout(context);
		registerLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1));
		// The single button is centered with 12 dp of padding on both sides.
		registerLayout.setPadding(UiUtils.dp(context, spacing * 3 / 2),
				0, UiUtils.dp(context, spacing * 3 / 2), 0);
		registerLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		final Button registButton = new UiUtils(context).createLinkButton("注册",
				true);
		registerLayout.addView(registButton);

		buttonsLayout.addView(registerLayout);
		// Children are added in this order: username row, 16 dp spacer, password row, button row.
		dialogLayout.addView(usernameContainer);

		LinearLayout layout3 = new LinearLayout(context);
		layout3.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, UiUtils.dp(context, spacing * 2)));
		dialogLayout.addView(layout3);

		dialogLayout.addView(passwordContainer);
		dialogLayout.addView(buttonsLayout);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		// CENTER gravity centers the dialog in the available space.
		relativeLayout.setGravity(Gravity.CENTER);
		relativeLayout.addView(dialogLayout);

		// The spinner is 60 x 60 raw pixels, centered over the form and GONE until something makes
		// it visible; it is handed to the submit listener.
		final ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLargeInverse);
		progressBar.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				60, 60);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(progressBar, layoutParams);

		// Each input gets a text watcher and a touch listener, and each of them receives this
		// panel.
		registerUsernameEdit.addTextChangedListener(new RegisterUsernameWatcher(this));
		registerUsernameEdit.setOnTouchListener(new RegisterUsernameTouchListener(this, context));
		registerPasswordEdit.addTextChangedListener(new RegisterPasswordWatcher(this));
		registerPasswordEdit.setOnTouchListener(new RegisterPasswordTouchListener(this, context));
		
		// Registration submission is wired to the link button created above, together with the
		// outer layout and the progress bar.
		registButton.setOnClickListener(new RegisterSubmitListener(this, context, layout, progressBar));
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight));
		
		floatWindow.setContentHeight(contentHeight);
		layout.setGravity(Gravity.TOP);
		
		if (1 == screenType) {
			
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else if (2 == screenType) {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		}
		
		layout.addView(relativeLayout);
		
		return layout;
	}

	// 构造修改密码界面
	final LinearLayout buildChangePasswordView(final Context context) {
		// Builds the change-password screen. It fills a username field and a current-password
		// field from saved preferences, both non-focusable, adds an empty new-password field and a
		// submit button row, and keeps a hidden progress bar centered over the form.
		LinearLayout layout = new LinearLayout(context);

		int screenType = DeviceInfo.getInstance(context).getScreenType(context);

		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
				contentWidth, LayoutParams.FILL_PARENT));
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setBackgroundResource(context
				.getResources().getIdentifier("wplogin_dialog_bg", "drawable",
						context.getPackageName()));
		dialogLayout.setGravity(Gravity.TOP);
		dialogLayout.getBackground().setAlpha(0);

		// Screen types 1 and 2 get 8 dp of top padding; any other type gets none.
		if (1 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0,
					UiUtils.dp(context, 0));
		} else if (2 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else {
			dialogLayout.setPadding(0, UiUtils.dp(context, 0), 0,
					UiUtils.dp(context, 0));
		}

		dialogLayout.addView(new UiUtils(context).createTitleBar("修改密码", true,
				new ChangePasswordTitleListener(this, context, layout)));

		// 纵向间隔
		LinearLayout layout2 = new LinearLayout(context);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, UiUtils
						.dp(context, spacing)));
		dialogLayout.addView(layout2);

		ImageView image = new ImageView(context);
		image.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		image.setBackgroundResource(context
				.getResources()
				.getIdentifier("wplogin_title_bottom_line", "drawable",
						context.getPackageName()));
		LinearLayout title = new LinearLayout(context);
		title.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		// This divider uses a fixed 8 dp of bottom padding, unlike the 16 dp used on the other
		// screens.
		if (1 == screenType) {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, 8));
		} else if (2 == screenType) {
			title.setPadding(UiUtils.dp(context, 4), 0, UiUtils.dp(context, 4),
					UiUtils.dp(context, 8));
		} else {
			title.setPadding(UiUtils.dp(context, 2), 0, UiUtils.dp(context, 2),
					UiUtils.dp(context, 8));
		}
		title.addView(image);

		dialogLayout.addView(title);

		UiUtils uiUtils = new UiUtils(context);

		// 保存的用户名和密码
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"com.torsaria.login", Context.MODE_PRIVATE);
		// Both values fall back to an empty string when nothing has been saved.
		String lastLoginUsername = sharedPreferences.getString(
				"last_login_username", "");
		String pwd = sharedPreferences.getString(
				"last_login_password", "");

		List usernameEditAndContainer = uiUtils.createPasswordRow(
				lastLoginUsername, true, false);
		modifyUsernameEdit = (EditText) usernameEditAndContainer.get(1);
		// Made non-focusable so the user cannot type into it.
		modifyUsernameEdit.setFocusable(false);

		List currentPwdEditAndContainer = uiUtils.createPasswordRow(pwd, false,
				false);
		// This field keeps the saved password as its text, but only its EditText is kept; its row
		// is not placed in the layout.
		modifyPasswordEdit = (EditText) currentPwdEditAndContainer.get(1);
		modifyPasswordEdit.setFocusable(false);

		// The new-password row starts empty, and its third argument is true, while the other two
		// rows pass false.
		List newPwdEditAndContainer = uiUtils.createTextRow("", false, true);
		newPasswordEdit = (EditText) newPwdEditAndContainer.get(1);

		LinearLayout inputsLayout = new LinearLayout(context);
		inputsLayout.setOrientation(LinearLayout.VERTICAL);

		if (1 == screenType) {
			inputsLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else if (2 == screenType) {
			inputsLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		} else {
			inputsLayout.setPadding(0, UiUtils.dp(context, spacing), 0, 0);
		}

		LinearLayout edt_inputs = new LinearLayout(context);
		edt_inputs.setOrientation(LinearLayout.VERTICAL);
		edt_inputs.addView((View) usernameEditAndContainer.get(0));

		LinearLayout layout3 = new LinearLayout(context);
		// A spacer spanning the full width and 16 dp tall separates the username row from the
		// new-password row.
		layout3.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UiUtils.dp(context, spacing * 2)));
		edt_inputs.addView(layout3);

		edt_inputs.addView((View) newPwdEditAndContainer.get(0));

		// 修改密码按钮布局
		List changeRow = uiUtils.createButtonRow(spacing * 2);
		Button changeButton = (Button) changeRow.get(1);

		inputsLayout.addView(edt_inputs);
		inputsLayout.addView((View) changeRow.get(0));
		dialogLayout.addView(inputsLayout);

		RelativeLayout relativeLayout = new RelativeLayout(context);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		relativeLayout.setGravity(Gravity.TOP);
		relativeLayout.addView(dialogLayout);

		// 进度条
		final ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLargeInverse);
		progressBar.setEnabled(true);
		progressBar.setVisibility(View.GONE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				60, 60);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(progressBar, layoutParams);

		// The submit listener receives the outer layout and the progress bar.
		changeButton.setOnClickListener(new ChangePasswordSubmitListener(this, context, layout, progressBar));
		layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight));
		
		floatWindow.setContentHeight(contentHeight);
		layout.setGravity(Gravity.TOP);
		
		if (1 == screenType) {
			
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else if (2 == screenType) {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		}
		
		layout.addView(relativeLayout);
		
		return layout;
	}

	// 构造账号安全
	final LinearLayout buildSecurityView(final Context context) {
		// Builds the account-security screen. When the device has network it loads a web page for
		// the last login name into a JavaScript-enabled WebView; otherwise it shows a centered
		// message. A hidden progress bar is handed to the page client.
		LinearLayout layout = new LinearLayout(context);
		final ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLargeInverse);
		progressBar.setEnabled(true);
		progressBar.setVisibility(View.GONE);

		LinearLayout dialogLayout = new LinearLayout(context);
		// Unlike the other screens, the dialog fills its parent instead of taking contentWidth.
		dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		dialogLayout.setOrientation(LinearLayout.VERTICAL);
		dialogLayout.setGravity(Gravity.TOP);
		dialogLayout.setBackgroundResource(context
				.getResources().getIdentifier("wplogin_dialog_bg", "drawable",
						context.getPackageName()));

		int screenType = DeviceInfo.getInstance(context).getScreenType(context);

		// Types 1 and 2 get 8 dp of top padding and other types 16 dp; all get 16 dp at the
		// bottom.
		if (1 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, 8), 0,
					UiUtils.dp(context, 16));
		} else if (2 == screenType) {
			dialogLayout.setPadding(0, UiUtils.dp(context, 8), 0,
					UiUtils.dp(context, 16));
		} else {
			dialogLayout.setPadding(0, UiUtils.dp(context, 16), 0,
					UiUtils.dp(context, 16));
		}

		dialogLayout.getBackground().setAlpha(0);
		UiUtils uiUtils = new UiUtils(context);
		dialogLayout.addView(uiUtils.createTitleBar("账号安全", true,
				new AccountSecurityTitleListener(this, layout, context)));

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				UiUtils.dp(context, 8)));
		dialogLayout.addView(layout2);

		// 这里需要加载URL webview

		WebView webView = new WebView(context);
		// The page is contentWidth wide and as tall as its content.
		webView.setLayoutParams(new LayoutParams(contentWidth,
				LayoutParams.WRAP_CONTENT));
		// Page scripts can call the JavascriptInterfaces object under the name WFUtils.
		webView.addJavascriptInterface(new JavascriptInterfaces(context), "WFUtils");
		// The client receives the progress bar, which starts GONE.
		webView.setWebViewClient(new SecurityWebViewClient(this, context, progressBar));
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached copies.
		s.setCacheMode(WebSettings.LOAD_NO_CACHE);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.supportMultipleWindows();
		s.setAllowFileAccess(true);
		s.setNeedInitialFocus(true);
		s.setJavaScriptCanOpenWindowsAutomatically(true);
		s.setLoadsImagesAutomatically(true);

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 加载网页
		if (DeviceInfo.getInstance(context).isNetworkAvailable()) {
			// The username is percent-encoded with Uri.encode so spaces or & cannot break the
			// query, e.g. "a b" becomes "a%20b"; a missing name gives an empty parameter.
			String url = "https://www.gamesdk.example/GameSdk/safes.jsp?"
					+ "username="
					+ Uri.encode(context.getSharedPreferences(
							"com.torsaria.login", Context.MODE_PRIVATE)
							.getString("last_login_username", ""));
			webView.loadUrl(url);
			dialogLayout.addView(webView);
		} else {
			// Offline case: the message is contentWidth wide and panelHeight dp tall, so it takes
			// roughly the space the page would.
			TextView txt = new TextView(context);
			txt.setText("请检查您的网络连接！");
			txt.setTextSize(18);
			txt.setGravity(Gravity.CENTER);
			txt.setLayoutParams(new LinearLayout.LayoutParams(contentWidth,
					UiUtils.dp(context, panelHeight)));
			dialogLayout.addView(txt);
		}

		RelativeLayout relativeLayout = new RelativeLayout(context);
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getHeight();
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		relativeLayout.addView(dialogLayout);

		// 进度条
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				60, 60);
		// The 60 x 60 px spinner is centered over the whole dialog.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(progressBar, layoutParams);

		// This screen is contentWidth wide rather than full width like the others, and
		// contentHeight tall.
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				contentWidth, contentHeight));
		floatWindow.setContentHeight(contentHeight);
		if (1 == screenType) {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else if (2 == screenType) {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		} else {
			layout.setBackgroundResource(context.getResources().getIdentifier("wplogin_bg_selector", "drawable", context.getPackageName()));

		}
		layout.addView(relativeLayout);
		return layout;
	}

	/**
	 * 移除悬浮窗
	 */
	public void dismiss() {
		// The null check makes a second dismiss a no-op; after dismiss, the next show or attach
		// creates a new window.
		if (floatWindow != null) {
			floatWindow.remove();
			floatWindow = null;
		}
	}  
	
	public void show(Context context) {  
		 // JSUtils.WINSIZE is reset to -1 on every show, before any content is built.
		 JSUtils.WINSIZE = -1;  
		// Either way a new content layout is built with createContentLayout and added with
		// addView; when no window exists one is created first. show does not use addToWindow.
		if (floatWindow != null) {
			contentLayout = createContentLayout(context);
			// The content starts with zero width and height layout params.
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
			floatWindow.addView(contentLayout);

		} else if (floatWindow == null) {
			floatWindow = new FloatWindow(context);
			contentLayout = createContentLayout(context);
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
			floatWindow.addView(contentLayout);
		}
	}
    
    /**
	 * 加载悬浮窗及其内容
	 * 
	 * @param context
	 */	
	public void attach(Context context) {
		// JSUtils is created only on the first attach; initWH is then called on every attach,
		// including the first.
		if (jsUtils == null) {
			jsUtils = new JSUtils(context);			
			jsUtils.initWH();
		}
		if (jsUtils != null) {
			jsUtils.initWH();
		}
		// The window manager is taken from the application context rather than the passed context.
		windowManager = (WindowManager) context.getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		if (floatWindow == null) {
			floatWindow = new FloatWindow(context);
			// Content choice, the same in both branches: no network gives the error layout;
			// otherwise, if isfloatad in a separate preferences file equals 1, the
			// account-management content is used; otherwise the info layout when
			// FloatWindow.infoEnabled is set and the web layout when it is not. A missing key
			// reads as -1, so it never selects the account-management content.
			if (!DeviceInfo.getInstance(context).isNetworkAvailable()) {
				contentLayout = jsUtils.initErrorLayout(context);
			} else {
				SharedPreferences preferences = context
						.getSharedPreferences("com.torsaria.payname",
								Context.MODE_PRIVATE);
				if (preferences.getInt("isfloatad", -1) == 1) {
					contentLayout = createContentLayout(context);
				} else {
					if (FloatWindow.infoEnabled) { // 显示已登录信息
						contentLayout = jsUtils.initInfoLayout(context); 
					} else {
						contentLayout = jsUtils.initWebLayout(context); // 显示默认的web页面
					}
				}
			}
			// The chosen content starts at zero size, becomes the window's content view and is
			// attached through addToWindow; refresh runs only when infoEnabled is set.
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
			floatWindow.setContentView(contentLayout);
			floatWindow.addToWindow(floatWindow, windowManager);
			if (FloatWindow.infoEnabled) {
				floatWindow.refresh();
			}
		} else {
			// An existing window gets its content replaced by the same rules, and addToWindow is
			// called on it again.
			if (!DeviceInfo.getInstance(context).isNetworkAvailable()) {
				contentLayout = jsUtils.initErrorLayout(context);
			} else {
				SharedPreferences preferences = context
						.getSharedPreferences("com.torsaria.payname",
								Context.MODE_PRIVATE);
				if (preferences.getInt("isfloatad", -1) == 1) {
					contentLayout = createContentLayout(context);
				} else {
					if (FloatWindow.infoEnabled) {
						contentLayout = jsUtils.initInfoLayout(context); // 显示已登录信息
					} else {
						contentLayout = jsUtils.initWebLayout(context); // 显示web页面
					}
				}
			}
			
			contentLayout.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
			floatWindow.setContentView(contentLayout); 
			floatWindow.addToWindow(floatWindow, windowManager);
			if (FloatWindow.infoEnabled) {
				floatWindow.refresh();
			}
		}
	}
	
	public LinearLayout createContentLayout(Context context) {
		// All three screen-type branches take the same width, JSUtils.webWidth.
		int screenType = DeviceInfo.getInstance(context).getScreenType(context);
		if (1 == screenType) {
			contentWidth = JSUtils.webWidth;
		} else if (2 == screenType) {
			contentWidth = JSUtils.webWidth;
		} else {
			contentWidth = JSUtils.webWidth;
		}
		Log.e("myhei", panelHeight + "-----myheight");
		// UiUtils.dp converts panelHeight from dp to pixels for the current context.
		contentHeight = UiUtils.dp(context, panelHeight);
		// A new root is made on each call; the builder below reads contentWidth and contentHeight,
		// so they must be set above before it runs.
		rootLayout = new LinearLayout(context);// 用来显示窗口的父布局
		LinearLayout linearLayout = buildAccountManageView(context);
		rootLayout.addView(linearLayout);
		return rootLayout;
	}
        
}
