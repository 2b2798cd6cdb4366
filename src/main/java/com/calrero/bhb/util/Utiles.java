/*
 * Static helpers shared across the app: phone-number, digit and integer parsing; network, screen
 * and carrier queries; date labels; WebView user-agent and cookie setup; URL escaping; small view
 * builders; and the handling of server results, which can send the user to the login, audit or
 * safety-check screens. handleStatus reads two static fields, isTologin and callback. The
 * three-argument overload must store callback before the two-argument version reads it.
 * handleStatus clears callback on most exits. isFastClick keeps its own timestamp, and logout ends
 * in doLogout, which resets the global session before showing the login screen.
 */
package com.calrero.bhb.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.Constant;
import com.calrero.bhb.Global;
import com.calrero.bhb.LPHttpApi;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.R;
import com.calrero.bhb.activity.AuditNotPassActivity;
import com.calrero.bhb.activity.LoginActivity;
import com.calrero.bhb.activity.SafeValidateActivity;
import com.calrero.bhb.activity.search.SearchHistoryManager;
import com.calrero.bhb.choice.NameCodeType;
import com.calrero.bhb.listener.FailedCallback;
import com.calrero.bhb.listener.OnDialogListener;
import com.calrero.bhb.listener.SafeJSCallback;
import com.calrero.bhb.message.MessageManager;
import com.calrero.bhb.model.NameCodeForm;
import com.calrero.bhb.net.param.LogoutParam;
import com.calrero.bhb.net.result.BHBaseResult;
import com.calrero.bhb.widget.FlowLayout2;
import com.calrero.bhb.widget.JSSafeWebView;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.httpclient.inters.impl.NetOperate;
import com.calrero.swift.httpclient.inters.impl.cookiemanager.SwiftCookieStore;
import com.calrero.swift.util.ListUtils;
import com.calrero.swift.util.LogUtils;
import com.calrero.swift.util.TimeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utiles {
	private static final String TAG = Utiles.class.getSimpleName();

	/**
	 * Returns true only for an 11-character string that matches the pattern. The length test stops
	 * the regex from running on null or wrongly sized input, and null gives false.
	 */
	public static boolean isMobile(String mobiles) {
		boolean b = false;
		if (mobiles != null && mobiles.length() == 11) {
			// Anchored pattern: a leading '1', one character from the bracket class, then exactly
			// nine digits. That makes 11 characters in all, which agrees with the length test
			// above.
			Pattern p = Pattern.compile("^1[3|4|5|8]\\d{9}$");
			Matcher m = p.matcher(mobiles);
			b = m.matches();
		}
		return b;
	}

	/**
	 * Sorts the active connection into a code. 0 means none or unrecognised, 1 means Wi-Fi, and 2,
	 * 3 and 4 group the cellular subtypes from the oldest listed ones up to LTE.
	 */
	@SuppressWarnings("deprecation")
	public static int getNetType() {
		int stateCode = 0;
		ConnectivityManager cm = (ConnectivityManager) MainApplication.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A connection that is still connecting counts as present. A null NetworkInfo leaves the
		// code at 0.
		if (ni != null && ni.isConnectedOrConnecting()) {

			switch (ni.getType()) {
			case ConnectivityManager.TYPE_WIFI:
				stateCode = 1;
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// Only a mobile connection looks at the subtype. Any subtype not listed, and any
				// other connection type such as Ethernet, falls to 0.
				switch (ni.getSubtype()) {
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					stateCode = 2;
					break;
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EHRPD:
					stateCode = 3;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // LTE
					stateCode = 4;
					break;
				default:
					stateCode = 0;
				}
				break;
			default:
				stateCode = 0;
			}
		}

		return stateCode;
	}

	/**
	 * Counts the bytes of the string in GBK, where ASCII takes one byte and a CJK character two.
	 * For example, "ab" plus one Chinese character gives 4. Null or empty input gives 0.
	 */
	public static int getBytesLen(String str) {
		int i = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				i = str.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				LogUtils.e("Exception:" + e.getMessage());
			}
		}
		return i;
	}

	/**
	 * Returns true when the result is not a failure (flag other than 0) and false when it is null
	 * or flagged 0. A flagged result gets a toast, a forced logout, or a jump to the audit or
	 * safety-check screen, chosen by code. If anything throws along the way, the catch falls
	 * through and the method returns true.
	 */
	public static boolean handleStatus(Context context, BaseResult data) {
		if (data == null) {
			callback = null;
			return false;
		}
		try {
			// Each branch below ends at the shared return false, except the re-entry guard.
			if (data.flag == 0) {
				if (TextUtils.isEmpty(data.code)) {
					LPAlert.showToast("网络连接错误, 请稍候重试");
				} else if (isNumeric(data.code) && Long.parseLong(data.code) <= 0) {
					LPAlert.showToast("网络连接错误, 请稍候重试");
				} else if ("00102".equals(data.code) || "00108".equals(data.code)) {
					// While a forced logout is running, a second login-expired result returns at
					// once instead of starting another logout.
					if (isTologin) {
						return false;
					}
					LPAlert.showToast(data.getMsg());
					// Set before doLogout and reset after it. doLogout runs synchronously, so the
					// guard covers only the time it takes.
					isTologin = true;
					Activity topActivity = BaseActivity.getTopActivity();
					if (topActivity != null && !topActivity.isFinishing()) {
						doLogout(topActivity);
					}
					isTologin = false;
				} else if ("00104".equals(data.code) || "00106".equals(data.code) || "00107".equals(data.code) || "00109".equals(data.code)
						|| "200993024".equals(data.code) || "200993023".equals(data.code)) {
					// 认证未通过
					Activity topActivity = BaseActivity.getTopActivity();
					if (topActivity != null && !topActivity.isFinishing()) {
						AuditNotPassActivity.openAuditNoPassActivity(topActivity, data.code);

						// 遍历所有activity ,只保留 AuditNotPassActivity 这一页面，其它Activity全部finish
						List<Activity> list = BaseActivity.getActivities();
						// Finishes every tracked activity except the audit screen, so that back
						// navigation cannot leave it.
						for (Activity a : list) {
							if (!(a instanceof AuditNotPassActivity)) {
								a.finish();
							}
						}
					}
				} else if ("00111".equals(data.code) || "00112".equals(data.code)) {
					// 触发安全验证
					Activity topActivity = BaseActivity.getTopActivity();
					if (topActivity != null && !topActivity.isFinishing()) {
						SafeValidateActivity.openSafeValidateActivity(topActivity, data.code);
					}
				} else {
					// Codes that are not listed go to the caller's callback first. The server
					// message is toasted only when there is no callback or the callback returns
					// false.
					if (callback == null || !callback.callback()) {
						if (!TextUtils.isEmpty(data.msg)) {
							LPAlert.showToast(data.msg);
						}
					}
				}
				callback = null;
				return false;
			}
		} catch (Exception e) {
			LogUtil.e("Utiles parseStatus Exception :: " + e.getMessage());
		}
		// Reached for successful results and after an exception.
		callback = null;
		return true;
	}

	/**
	 * True only while handleStatus is running doLogout for a login-expired code.
	 */
	private static boolean isTologin = false;
	/**
	 * Set by the three-argument handleStatus and read once by the two-argument one. Because it is
	 * static, two overlapping calls would share it.
	 */
	private static FailedCallback callback;

	/**
	 * Stores the callback in the static field, then delegates. Callers must use this overload
	 * instead of setting the field in some other way.
	 */
	public final static boolean handleStatus(Context context, BaseResult data, FailedCallback callback) {
		Utiles.callback = callback;
		return handleStatus(context, data);
	}

	/**
	 * Converts dp to pixels and rounds to the nearest pixel. At density 1.5, 5dp gives 7.5 + 0.5 =
	 * 8.0, which becomes 8. At density 2, 10dp gives 20.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public static String getYYYYMMDDTime(long time) {
		Date date = new Date(time);
		return TimeUtils.DATE_FORMAT_DATE.format(date);
	}

	/**
	 * Chooses a format by how much of the date matches now. If both DATE10 and DATE9 match it uses
	 * DATE7. If only DATE10 matches it uses DATE8. Otherwise it uses DATE9.
	 */
	public static String getLetterListDate(long time) {
		Date nowDate = new Date();
		Date date = new Date(time);
		if (TimeUtils.DATE_FORMAT_DATE10.format(nowDate).equals(TimeUtils.DATE_FORMAT_DATE10.format(date))) {
			if (TimeUtils.DATE_FORMAT_DATE9.format(nowDate).equals(TimeUtils.DATE_FORMAT_DATE9.format(date))) {
				return TimeUtils.DATE_FORMAT_DATE7.format(date);
			} else {
				return TimeUtils.DATE_FORMAT_DATE8.format(date);
			}
		} else {
			return TimeUtils.DATE_FORMAT_DATE9.format(date);
		}
	}

	/**
	 * Uses the same cascade as getLetterListDate, but the outputs are DATE7, DATE11 and DATE6.
	 */
	public static String getLetterDate(long time) {
		Date nowDate = new Date();
		Date date = new Date(time);
		if (TimeUtils.DATE_FORMAT_DATE10.format(nowDate).equals(TimeUtils.DATE_FORMAT_DATE10.format(date))) {
			if (TimeUtils.DATE_FORMAT_DATE9.format(nowDate).equals(TimeUtils.DATE_FORMAT_DATE9.format(date))) {
				return TimeUtils.DATE_FORMAT_DATE7.format(date);
			} else {
				return TimeUtils.DATE_FORMAT_DATE11.format(date);
			}
		} else {
			return TimeUtils.DATE_FORMAT_DATE6.format(date);
		}
	}

	/**
	 * 获取会话页日期显示
	 */
	public static String getEMChatDate(long time) {
		// Uses only one comparison level: DATE7 when the DATE9 renderings match, DATE6 otherwise.
		Date nowDate = new Date();
		Date date = new Date(time);
		if (TimeUtils.DATE_FORMAT_DATE9.format(nowDate).equals(TimeUtils.DATE_FORMAT_DATE9.format(date))) {
			return TimeUtils.DATE_FORMAT_DATE7.format(date);
		} else {
			return TimeUtils.DATE_FORMAT_DATE6.format(date);
		}
	}

	/**
	 * Only 1 turns sound on. Any other value, 0 or negative included, stores false under
	 * "sound_open".
	 */
	public static void setSound(int soundFlag) {
		if (soundFlag == 1) {
			SpUtils.putKeyBoolean("sound_open", true);
		} else {
			SpUtils.putKeyBoolean("sound_open", false);
		}
	}

	/**
	 * Always appends the project name, app version and a fixed tag to the WebView's user agent.
	 * Session cookies are copied in only for https URLs whose authority contains the host fragment
	 * checked below.
	 */
	@SuppressWarnings("deprecation")
	public static void addCookies(Context context, WebView webView, String jadeUrl) {

		// These stay empty if the URL cannot be parsed, so a malformed URL skips the cookie step
		// but still gets the user agent.
		String protocol = "";
		String authority = "";
		try {
			URL url = new URL(jadeUrl);
			protocol = url.getProtocol();
			authority = url.getAuthority();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The new agent wraps the current one, so each call builds on the value the WebView
		// already holds.
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(Constant.PROJECT_NAME + "/" + ParamHandler.getVersion(context) + "(" + ua + "; HFWSH)");
		if (!TextUtils.isEmpty(jadeUrl) && !TextUtils.isEmpty(protocol) && !TextUtils.isEmpty(authority) && protocol.equals("https")
				&& authority.indexOf("recruit.example") > -1) {

			// CookieSyncManager.getInstance below requires createInstance to have been called
			// first.
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			try {
				// Copies every cookie the HTTP client holds onto the fixed profile URL. That URL's
				// domain attributes decide which pages receive them.
				List<String> data = SwiftCookieStore.getInstance().getCookiesString();
				if (!ListUtils.isEmpty(data)) {
					for (String temp : data) {
						cookieManager.setCookie("https://m.recruit.example/user/userProfile/", temp);
					}
				}
				// These two cookies are set even when the client store is empty.
				cookieManager.setCookie("https://m.recruit.example/user/userProfile/", "client_id=" + Constant.CLIENT_ID + ";path=/;domain=.recruit.example");
				cookieManager.setCookie("https://m.recruit.example/user/userProfile/", "appVersion=" + ParamHandler.VERSION + ";path=/;domain=.recruit.example");
				CookieSyncManager.getInstance().sync();
			} catch (Exception e) {
				LogUtils.e("Exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Time of the last accepted click. Rejected clicks do not move it.
	 */
	private static long lastClickTime;

	/**
	 * Accepts a click only if 500 ms or more have passed since the last accepted one. With clicks
	 * at 0, 300 and 600 ms, the answers are accepted, fast and accepted, because 600 − 0 ≥ 500.
	 * The method is synchronized because the timestamp is static and shared.
	 */
	public synchronized static boolean isFastClick() {
		boolean isFastClick = false;
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			isFastClick = true;
		} else {
			lastClickTime = time;

		}
		return isFastClick;
	}

	/**
	 * 获得屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		// Reads the default display's metrics through a fresh DisplayMetrics. getScreenHeight
		// below works the same way for height.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(outMetrics);

		return outMetrics.widthPixels;
	}

	/**
	 * 获得屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics outMetrics = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(outMetrics);

		return outMetrics.heightPixels;
	}

	/**
	 * Builds a one-entry header map. The user agent is the project name, the app version and the
	 * system "http.agent" property in parentheses.
	 */
	public static Map<String, String> getUserAgent() {
		String userAgent = System.getProperty("http.agent");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("USER-AGENT", Constant.PROJECT_NAME + "/" + ParamHandler.getVersion(MainApplication.getApplication()) + "(" + userAgent + ")");
		return headers;
	}

	/**
	 * 深度clone
	 */
	public static Object deepClone(Object item) {
		// Copies the object by serializing it to memory and reading it back. The whole object
		// graph must be Serializable. Any failure is logged and returns null, so callers must
		// check for null.
		try {
			// Serialize
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(item);
			// Deserialize
			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			return oi.readObject();
		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
			return null;
		}
	}

	/**
	 * 方法描述：getStatusBarHeight函数
	 * 
	 * @return int
	 */
	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		try {
			// Reads the resource id from the platform's internal dimen class by reflection. If the
			// class or field is not found, the catch leaves the height at 0.
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			Log.e(TAG, "get status bar height fail");
		}
		return statusBarHeight;
	}

	/**
	 * 方法描述：getActionBarHeight函数
	 * 
	 * @return int
	 */
	public static int getActionBarHeight(Context context) {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		// Returns 0 when the theme does not define actionBarSize. Otherwise it converts the
		// complex dimension into pixels for this display.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * Returns the navigation bar height only when the platform flag config_showNavigationBar
	 * exists and is true. Otherwise it returns 0.
	 */
	public static int getNavigationBarHeight(Context context) {
		int navigationbarHeight = 0;
		Resources resources = context.getResources();
		int resIdShow = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean hasNavigationBar = false;
		if (resIdShow > 0) {
			hasNavigationBar = resources.getBoolean(resIdShow);
		}
		if (hasNavigationBar) {
			int resIdNavigationBar = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resIdNavigationBar > 0) {
				navigationbarHeight = resources.getDimensionPixelSize(resIdNavigationBar);
			}
		}
		return navigationbarHeight;
	}

	/**
	 * Empty or null text hides the view. Any earlier text is left in place but not shown.
	 */
	public static void setText(TextView tv, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			tv.setText(msg);
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * The extra views follow the text view's visibility. For example, they can be a label or
	 * divider that should vanish with it.
	 */
	public static void setText(TextView tv, String msg, View... other) {
		if (!TextUtils.isEmpty(msg)) {
			tv.setText(msg);
			tv.setVisibility(View.VISIBLE);
			for (View v : other) {
				v.setVisibility(View.VISIBLE);
			}
		} else {
			tv.setVisibility(View.GONE);
			for (View v : other) {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the view only when msg is non-empty. The text itself is not set.
	 */
	public static void setVisibility(View tv, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	public static void setVisibility(View tv, boolean flag) {
		if (flag) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns a map with one entry under the client's cookie key. Its value is
	 * "key=value;domain=<fixed domain>;path=/". Key and value are inserted unescaped.
	 */
	public static Map<String, String> getCookie(String key, String value) {

		StringBuffer cookie = new StringBuffer().append(key).append("=").append(value).append(";").append("domain=.recruit.example").append(";")
				.append("path=/");
		Map<String, String> mapCookie = new HashMap<String, String>();
		mapCookie.put(SwiftCookieStore.COOKIE, cookie.toString());
		return mapCookie;

	}

	/**
	 * Finds this process's entry by matching its pid against the running processes. Returns ""
	 * when no entry matches.
	 */
	public static String getCurProcessName(Context context) {

		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {

			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return "";
	}

	/**
	 * Builds a JSSafeWebView on the application context and hands the name and listener to it. The
	 * result arrives through the listener.
	 */
	public static void getValidate(String name, SafeJSCallback listener) {
		JSSafeWebView webView = new JSSafeWebView(MainApplication.getApplication());
		webView.getSafeResult(name, listener);

	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in. It does not place the call.
	 */
	public static void callNumber(Context context, String number) {
		Uri uri = Uri.parse("tel:" + number);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(intent);
	}

	/**
	 * Matches ASCII digits only, with no sign or decimal point. Because of the '*', the empty
	 * string also counts as numeric.
	 */
	public static boolean isNumeric(String str) {
		Pattern isNum = Pattern.compile("[0-9]*");
		Matcher matcher = isNum.matcher(str);
		return matcher.matches();
	}

	/**
	 * 获取运营商
	 * 
	 * @param context
	 * @return
	 */
	public static String getSimInfo(Context context) {
		// Maps the SIM operator code to a short carrier label. Unknown codes or a null operator
		// give "".
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();

		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				// 中国移动
				return "移动";
			} else if (operator.equals("46001")) {
				// 中国联通
				return "联通";
			} else if (operator.equals("46003")) {
				// 中国电信
				return "电信";
			}
		}
		return "";
	}

	/**
	 * Returns the text after the last separator, after dropping one trailing slash. "/a/b/" gives
	 * "b", "name" gives "name", and "" or "/" give "".
	 */
	public static String lastPathComponent(String path) {
		if (path.length() >= 1 && !"/".equals(path)) {
			if (path.endsWith("/")) {
				path = path.substring(0, path.length() - 1);
			}
			int index = path.lastIndexOf(File.separatorChar);
			if (index != -1) {
				path = path.substring(index + 1);
			}
		} else {
			path = "";
		}
		return path;
	}

	/**
	 * Escapes with UTF-8.
	 */
	public static String escapeUrl(String url) {
		return escapeUrl(url, "utf-8");
	}

	public static String escapeUrl(String url, String encoding) {
		if (url == null) {
			url = null;
		} else {
			try {
				// Without "://" the index is -1. The first two characters then act as the prefix
				// and the rest is split.
				int index = url.indexOf("://");
				String[] parts = url.substring(index + 3).split("/");
				StringBuilder buf = new StringBuilder(url.substring(0, index + 3));
				buf.append(parts[0]);
				buf.append('/');

				for (int i = 1; i < parts.length; i++) {
					String part = parts[i];
					index = part.indexOf('%');
					// Segments without '%' are escaped in one pass. Segments with '%' alternate
					// between plain runs and percent sequences.
					if (index == -1) {
						appendNonPercentPart(buf, part, encoding);
					} else {
						int start = 0;
						while (index != -1) {
							String middle = part.substring(start, index);
							appendNonPercentPart(buf, middle, encoding);
							// A '%' at the very end becomes "%25".
							if (index == part.length() - 1) {
								buf.append("%25");
								index = -1;
								start = part.length();
							} else {
								// Needs two more characters to test for a %XY sequence. Otherwise,
								// as in "%4" at the end, the '%' is escaped and scanning resumes
								// at the next character.
								if (index < part.length() - 2) {
									char c = part.charAt(index + 1);
									// Two '%' in a row come out as a single "%25", and both
									// characters are consumed.
									if (c == '%') {
										buf.append("%25");
										start = index + 2;
										index = part.indexOf('%', start);
										continue;
									}
									// Each of the two following characters must be a letter or a
									// digit. The test is for alphanumerics, not strictly for hex
									// digits.
									if (((c < '0') || (c > '9')) && ((c < 'A') || (c > 'Z')) && ((c < 'a') || (c > 'z'))) {
										buf.append("%25");
										start = index + 1;
										index = part.indexOf('%', start);
										continue;
									}
									c = part.charAt(index + 2);
									if (((c < '0') || (c > '9')) && ((c < 'A') || (c > 'Z')) && ((c < 'a') || (c > 'z'))) {
										buf.append("%25");
										start = index + 1;
										index = part.indexOf('%', start);
										continue;
									}
									// Copies a sequence that passes, such as "%41", unchanged and
									// resumes after its three characters.
									buf.append(part.substring(index, index + 3));
									start = index + 3;
									index = part.indexOf('%', start);
									continue;
								}
								buf.append("%25");
								start = index + 1;
								index = part.indexOf('%', start);
							}
						}
						// Escapes whatever follows the last percent sequence.
						appendNonPercentPart(buf, part.substring(start), encoding);
					}
					if (i < (parts.length - 1)) {
						buf.append('/');
					}

				}
				url = buf.toString();
			} catch (UnsupportedEncodingException e) {
			}
		}
		return url;
	}

	/**
	 * URL-encodes the text but leaves the delimiters in the set as they are. A space becomes "%20"
	 * rather than the "+" that URLEncoder would give. A literal '+' stays '+'.
	 */
	private static void appendNonPercentPart(StringBuilder buf, String part, String encoding) throws UnsupportedEncodingException {
		int index = indexOf(part, "?&=:,()+ ", 0);
		if (index == -1) {
			buf.append(URLEncoder.encode(part, encoding));
		} else {
			int start = 0;
			while (index != -1) {
				buf.append(URLEncoder.encode(part.substring(start, index), encoding));
				char c = part.charAt(index);
				if (c == ' ') {
					buf.append("%20");
				} else {
					buf.append(c);
				}
				start = index + 1;
				index = indexOf(part, "?&=:,()+ ", start);
			}
			buf.append(URLEncoder.encode(part.substring(start), encoding));
		}
	}

	/**
	 * Returns the smallest index at or after start of any character in sub, or -1 if none occurs.
	 * For example, indexOf("a=b&c", "?&=", 0) is 1.
	 */
	private static int indexOf(String src, String sub, int start) {
		int index = Integer.MAX_VALUE;
		int len = sub.length();
		for (int i = 0; i < len; i++) {
			char c = sub.charAt(i);
			int newIndex = src.indexOf(c, start);
			if (newIndex != -1) {
				index = Math.min(index, newIndex);
			}
		}
		// MAX_VALUE means no character was found. It is mapped to the usual -1.
		if (index == Integer.MAX_VALUE)
			index = -1;
		return index;
	}

	public static int getInt(String value) {
		return getInt(10, value);
	}

	public static int getInt(int radix, String value) {
		return getInt(radix, value, 0);
	}

	/**
	 * Trims, then parses in the given radix. Null or unparsable input returns defaultValue. For
	 * example, getInt(16, " ff ", 0) is 255 and getInt("12a") is 0.
	 */
	public static int getInt(int radix, String value, int defaultValue) {
		if (value != null) {
			try {
				defaultValue = Integer.parseInt(value.trim(), radix);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	public static long getLong(String value) {
		return getLong(10, value);
	}

	public static long getLong(int radix, String value) {
		return getLong(radix, value, 0);
	}

	/**
	 * Works the same way as getInt, with long range. Values past that range fail to parse and give
	 * the default.
	 */
	public static long getLong(int radix, String value, long defaultValue) {
		if (value != null) {
			try {
				defaultValue = Long.parseLong(value.trim(), radix);
			} catch (NumberFormatException e) {

			}
		}
		return defaultValue;
	}

	/**
	 * True only when storage is mounted read-write. A read-only mount gives false.
	 */
	public static boolean hasExternalStorage() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * 退出
	 */
	public static void logout(final Activity activity) {
		// The push token is read when the request is built, before doLogout clears it. The local
		// session is torn down only after the server confirms.
		new NetOperate<BHBaseResult>(activity).url(LPHttpApi.API_LEITING + LPHttpApi.URL_LOGOUT).callBack(new NetOperate.SimpleRequestCallBack<BHBaseResult>() {
			@Override
			public void onResponse(BHBaseResult result) {
				// A failed result is handled by handleStatus, which shows its toast or redirect,
				// and the local session is kept.
				if (handleStatus(activity, result)) {
					doLogout(activity);
				}
			}

			@Override
			public void onErrorResponse(HttpErrorProxy error) {
				LPAlert.showToast(error.getMessage());
			}
		}, BHBaseResult.class).param(new LogoutParam(Global.getPushToken())).doRequest();
	}

	/**
	 * 退出
	 */
	public static void doLogout(Activity activity) {
		// Stops push, unbinds messaging and clears the session and user state, then shows the
		// login screen. Every tracked activity except a LoginActivity is finished.
		PushManager.getInstance().stopService(activity);
		Global.setPushToken("");
		MessageManager.getInstance().unbind();
		Global.setSessionKey("");
		Global.setUserId(0L);
		Global.setLoginSuccess(false);
		// The next user reads its own search history.
		SearchHistoryManager.destroy();
		// The login screen is started before the others finish, so the task has a screen to show
		// when they are gone.
		activity.startActivity(new Intent(activity, LoginActivity.class));

		// 遍历所有activity ,只保留 LoginActivity 这一页面，其它Activity全部finish
		List<Activity> list = BaseActivity.getActivities();
		// An existing LoginActivity in the list is kept. All other screens are finished.
		if (list != null && !list.isEmpty()) {
			for (Activity a : list) {
				if (!(a instanceof LoginActivity)) {
					a.finish();
				}
			}
		}
	}

	/**
	 * Runs on the main looper so that dialogs can be shown from any thread. Nothing happens when
	 * there is no top activity.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			Activity topActivity = BaseActivity.getTopActivity();
			if (topActivity != null) {
				// what 0 shows a two-button re-login alert and what 1 a one-button alert. Both
				// take their text from msg.obj, which must be a String, and all of their button
				// listeners do nothing.
				switch (msg.what) {
				case 0:
					String title = (String) msg.obj;
					LPAlert.showReLoginAlert(topActivity, "提示", title, "取消", "确定", new OnDialogListener() {
						@Override
						public void execute() {

						}
					}, new OnDialogListener() {

						@Override
						public void execute() {

						}
					});
					break;
				case 1:
					title = (String) msg.obj;
					LPAlert.showSingleAlert(topActivity, "提示", title, "确定", new OnDialogListener() {
						@Override
						public void execute() {

						}
					});
					break;
				default:
					break;
				}
			}

		}
	};

	/**
	 * Builds a selectable chip bound to the form through its tag. The first type, when one is
	 * given, picks which name to show. Any further types are ignored.
	 */
	public static TextView createRoundTextView(Context c, NameCodeForm form, View.OnClickListener l, boolean isClose, NameCodeType... types) {
		TextView tv = new TextView(c);
		setParam(c, tv);
		if (types != null && types.length > 0) {
			tv.setText(form.getName(types[0]));
		} else {
			tv.setText(form.getName());
		}
		tv.setTag(form);
		tv.setOnClickListener(l);
		// Selected chips get white text and unselected ones black. The text color is set once here
		// and does not follow later selection changes.
		tv.setSelected(form.isSelected());
		if (form.isSelected())
			tv.setTextColor(Color.WHITE);
		else
			tv.setTextColor(Color.BLACK);
		if (isClose) {
			// The close icon is sized to half the text size. With 28px text it is 14×14px, padded
			// 3dp from the label.
			Drawable drawable = c.getResources().getDrawable(R.drawable.edit_text_background_close);
			/// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, (int) (tv.getTextSize() / 2), (int) (tv.getTextSize() / 2));
			tv.setCompoundDrawables(null, null, drawable, null);
			tv.setCompoundDrawablePadding(Utiles.dip2px(c, 3));
		}
		return tv;
	}

	/**
	 * Uses FlowLayout2's own LayoutParams, so chips are meant to be added to a FlowLayout2. The
	 * selector background supplies the selected look.
	 */
	private static void setParam(Context c, TextView tv) {
		FlowLayout2.LayoutParams lp = new FlowLayout2.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextAppearance(c, R.style.choice_textview);
		tv.setBackgroundResource(R.drawable.choice_view_selector);
	}

	/**
	 * 隐藏软键盘
	 * 
	 * @param activity
	 */
	public static void hideKeyBoard(Activity activity) {
		// Does nothing unless there is a focused view attached to a window.
		if (activity != null && activity.getWindow() != null && activity.getWindow().getAttributes() != null && activity.getCurrentFocus() != null
				&& activity.getCurrentFocus().getWindowToken() != null) {
			InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// HIDE_NOT_ALWAYS leaves the keyboard open if it was forced open explicitly.
			inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
