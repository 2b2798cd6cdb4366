/*
 * Process-wide static helpers and settings used across the app. Most getters and setters persist
 * one value each through SpUtils, SharedPreferencesManager or UserStoreUtil, so state survives
 * restarts and is shared by every caller. The others cover image loading with a fallback, a custom
 * action bar, a cached channel code, the cache size and its progress value, and a one-off device
 * UUID request. The user-account helpers use the context captured when the class is first loaded.
 */
package com.calrero.bhb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrero.bhb.model.GetUUIDModel;
import com.calrero.bhb.net.result.GetUUIDResult;
import com.calrero.bhb.util.IntentUtil;
import com.calrero.bhb.util.Res;
import com.calrero.bhb.util.SpUtils;
import com.calrero.bhb.util.glide.ImageLoader;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.util.FileUtils;
import com.calrero.swift.util.LogUtils;
import com.calrero.swift.util.SharedPreferencesManager;
import com.calrero.swift.util.UserStoreUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.File;
import java.util.List;

public class Global {

	/**
	 * Paths relative to external storage; getCacheSize appends GLOBAL_EXT_CACHE_DIR to
	 * Environment.getExternalStorageDirectory().
	 */
	public static final String GLOBAL_EXT_DIR = "/calrero";
	public static final String GLOBAL_EXT_CACHE_DIR = "/calrero/cache";
	public static final String GLOBAL_PIC_DIR = "/calrero/pic";
	public static final String GLOBAL_AD_CACHE = "/calrero/cache/ad_cache";
	public static final String GLOBAL_IMAGE_CACHE = "/calrero/cache/image_cache";
	/**
	 * 1024 * 1024 * 1024 = 1,073,741,824 bytes, which still fits in an int.
	 */
	public static final int GLOBAL_IMAGE_CACHE_SIZE = 1024 * 1024 * 1024;
	public static final int GLOBAL_BAIT_INDEX = 2;

	public static final String IMG_DOMAIN = "https://image0.cdn.example/";

	public static final int REQUEST_HOT_REGION = 1;
	public static final int REQUEST_INDUSTRY = 2;
	public static final int REQUEST_JOB_POSITION = 3;
	public static final int REQUEST_SEARCH_JOB = 4;
	public static final int REQUEST_SEX = 5;
	public static final int REQUEST_CURRENTSTATE = 6;
	public static final int REQUEST_JOB_POINT = 7;
	public static final int REQUEST_JOB_DESC = 8;
	public static final int REQUEST_JOB_SALARY = 9;
	public static final int REQUEST_APPLY_JOB = 10;

	public static final String TAG = "CalreRo";
	/**
	 * Captured once, when the class is initialised, so Global must first be touched after
	 * MainApplication.getApplication() returns a value. Otherwise every UserStoreUtil-backed
	 * method below receives null.
	 */
	private static Context sContext = MainApplication.getApplication();

	/**
	 * In-memory only; unlike most values here, these are not persisted and reset when the process
	 * restarts.
	 */
	private static String sCategoryCode;
	private static String sCategoryText;

	public static String getCategoryCode() {
		return sCategoryCode;
	}

	public static void setCategoryCode(String categoryCode) {
		sCategoryCode = categoryCode;
	}

	public static String getCategoryText() {
		return sCategoryText;
	}

	public static void setCategoryText(String categoryText) {
		Global.sCategoryText = categoryText;
	}

	/**
	 * A null context returns without touching imageView. An empty or null url shows defaultRes
	 * directly, and only a non-empty url goes to ImageLoader. Any exception is swallowed, so the
	 * view may keep its previous image.
	 */
	public static void loadPhoto(Context context, String url, ImageView imageView, int defaultRes) {
		try {
			if (context == null) {
				return;
			}
            if (TextUtils.isEmpty(url)) {
                if(imageView != null){
                    imageView.setImageResource(defaultRes);
                }
            } else {
                ImageLoader.download(context, url, imageView, defaultRes);
            }
        } catch (Exception e) {
        }
	}


	/**
	 * Returns "" instead of throwing when the application object is not yet available.
	 */
	public static String getResString(int id) {
		return MainApplication.getApplication() == null ? ""
				: MainApplication.getApplication().getResources().getString(id);
	}

	/**
	 * Returns null unless context is an Activity and actionbar is non-null; otherwise returns the
	 * inflated custom view. The layout behind layoutId must contain tv_menu_title, ib_menu_back
	 * and ib_logo.
	 */
	public static View setActionBarLayout(final Context context, final ActionBar actionbar, String title,
			final boolean canGoBack, boolean isIconShow, int layoutId) {
		if (!(context instanceof Activity)) {
			return null;
		}
		final Activity activity = (Activity) context;
		if (actionbar == null || activity == null) {
			return null;
		}
		// The default title and home icon are cleared so that only the custom view is visible.
		actionbar.setTitle("");
		actionbar.setDisplayShowHomeEnabled(false);
		actionbar.setDisplayShowCustomEnabled(true);
		LayoutInflater inflaterLayout = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflaterLayout.inflate(layoutId, null);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		} else {
			v.setBackground(new ColorDrawable(Color.TRANSPARENT));
		}
		final ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		actionbar.setCustomView(v, layout);

		final TextView titleView = (TextView) v.findViewById(R.id.tv_menu_title);
		titleView.setText(title);

		// The buttons are looked up through the activity rather than through v, after
		// setCustomView has placed v in the action bar.
		if (canGoBack) {
			Res.ib(activity, R.id.ib_menu_back).setVisibility(View.VISIBLE);
		} else {
			Res.ib(activity, R.id.ib_menu_back).setVisibility(View.GONE);
		}
		if (isIconShow) {
			Res.ib(activity, R.id.ib_logo).setVisibility(View.VISIBLE);
		} else {
			Res.ib(activity, R.id.ib_logo).setVisibility(View.GONE);
		}
		Res.ib(activity, R.id.ib_menu_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The NBSEventTraceEngine enter and exit calls bracket the handler body and must
				// stay paired around any new click logic.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (context instanceof Activity) {
					// finish() is called before finishActivityAnim so the closing transition
					// applies to the activity being finished.
					activity.finish();
					IntentUtil.finishActivityAnim(activity);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return actionbar.getCustomView();
	}


	private static String CHANNEL_CODE = "";
	private static Object sLock = new Object();

	/**
	 * The first non-empty UMENG_CHANNEL meta-data value is cached in CHANNEL_CODE. An absent or
	 * empty value is stored as "", so the package meta-data is read again on every later call. A
	 * missing package logs and returns "".
	 */
	public static String getChannelCode(Context context) {
		try {
			{
				if (!TextUtils.isEmpty(CHANNEL_CODE)) {
					return CHANNEL_CODE;
				}
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				String channelcode = ai.metaData.getString("UMENG_CHANNEL");
				CHANNEL_CODE = channelcode == null ? "" : channelcode;
				return CHANNEL_CODE;
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("Exception:" + e.getMessage());
		}
		return "";
	}



	private static boolean isDownloading;

	public static void setDownloading(boolean downloading) {
		isDownloading = downloading;
	}

	public static void saveHomeBottomHeight(int height) {
		SpUtils.putKeyInt("home_bottom_height", height);
	}

	public static int getHomeBottomHeight() {
		return SpUtils.getKeyInt("home_bottom_height", 0);
	}

	public static long getCacheSize() {
		return FileUtils.getDirSize(new File(Environment.getExternalStorageDirectory() + GLOBAL_EXT_CACHE_DIR));
	}

	/**
	 * Maps bytes onto a 0–90 scale relative to 3 MiB and caps the result at 90 above 2,800,000
	 * bytes. For example, 1,572,864 / 3,145,728 = 0.5 gives 50, and 2,800,000 gives 89 after the
	 * int cast truncates.
	 */
	public static int getWaveProgress(long cacheSize) {
		if (cacheSize <= 2800000L) {
			return (int) (cacheSize / (1024 * 1024 * 3f) * 100);
		}
		return 90;
	}


	public static String getNeedCookie() {
		return SharedPreferencesManager.getString(SharedPreferencesManager.NEED_COOKIE_LIST, "");
	}

	public static void setNeedCookie(String string) {
		SharedPreferencesManager.putString(SharedPreferencesManager.NEED_COOKIE_LIST, string);
	}

	public static final int TYPE_PWD_LOGIN = 0;
	public static final int TYPE_CODE_LOGIN = 1;

	/**
	 * Defaults to TYPE_PWD_LOGIN when no type has been stored.
	 */
	public static int getLoginType() {
		return SpUtils.getKeyInt("login_from", TYPE_PWD_LOGIN);
	}

	public static void setLoginType(int loginType) {
		SpUtils.putKeyInt("login_from", loginType);
	}

	public static void toLogin(Activity activity, int flag) {
	}

	public static boolean isDebug() {
		return false;
	}

	public static boolean hasUUID() {
		return !TextUtils.isEmpty(SharedPreferencesManager.getString(ParamHandler.DEVICE_UUID, ""));
	}

	public static String getGetuiId() {
		return SpUtils.getKeyString("getui_cid", "");
	}

	public static void setGetuiId(String gexinId) {
		SpUtils.putKeyString("getui_cid", gexinId);
	}



	public static int getUserId() {
		return UserStoreUtil.getUserId(sContext);
	}

	/**
	 * The long is narrowed to int, so ids above Integer.MAX_VALUE wrap; for example, 4,294,967,297
	 * is stored as 1.
	 */
	public static void setUserId(long userId) {
		UserStoreUtil.setUserId(sContext, (int) userId);
	}

	public static void setUserName(String userName) {
		UserStoreUtil.setUserLoginName(sContext, userName);
	}

	public static String getUserName() {
		return UserStoreUtil.getUserLoginName(sContext);
	}

	public static String getSessionKey() {
		return UserStoreUtil.getSessionKey(sContext);
	}

	public static void setSessionKey(String sessionKey) {
		UserStoreUtil.setSessionKey(sContext, sessionKey);
	}

	public static void setUserKind(int userKind) {
		UserStoreUtil.setUserKind(sContext.getApplicationContext(), userKind);
	}

	public static int getUserKind() {
		return UserStoreUtil.getUserKind(sContext);
	}

	public static void setUserPhoto(String userPhoto) {
		UserStoreUtil.setUserPhoto(sContext, userPhoto);
	}

	public static String getUserPhoto() {
		return UserStoreUtil.getUserPhoto(sContext);
	}

	public static boolean isEmptyList(List list) {
		return list == null || list.isEmpty();
	}


	/**
	 * Compares against the localized R.string.woman text, so the stored sex value must be in the
	 * same language as the current resources.
	 */
	public static boolean isWoman(String sex) {
		return sContext.getResources().getString(R.string.woman).equals(sex);
	}

	public static int getDfIcon(String sex) {
		// A null or non-matching sex falls back to the male default icon.
		return (sex != null && isWoman(sex)) ? R.drawable.df_user_icon_woman : R.drawable.df_user_icon_man;
	}




	public static boolean getAllowChatNotification() {
		return SpUtils.getKeyBoolean("allowchatnotification", true);
	}

	public static void setAllowChatNotification(boolean allow) {
		SpUtils.putKeyBoolean("allowchatnotification", allow);
	}

	public static final String BROWSER_URI_PARAM_TO = "to";
	public static final String BROWSER_TO_MSG_LIST = "1";


	/**
	 * There is one preference entry per job, keyed "job" plus the id; for example, jobId 42 uses
	 * key "job42". getJobInfo returns "" for unknown ids.
	 */
	public static void setJobInfo(long jobId, String jsonString) {
		SpUtils.putKeyString("job" + jobId, jsonString);
	}

	public static String getJobInfo(long jobId) {
		return SpUtils.getKeyString("job" + jobId, "");
	}

	/**
	 * Only sends a request when no DEVICE_UUID is stored yet. Both callbacks here are empty, so
	 * any storing of the result is left to GetUUIDModel.
	 */
	public static void getUUIDSync() {
		if (TextUtils.isEmpty(SharedPreferencesManager.getString(ParamHandler.DEVICE_UUID, ""))) {
			new GetUUIDModel(MainApplication.getApplication()).setParam().doRequest(new GetUUIDModel.GetUUIDListener() {
				@Override
				public void onSuccess(GetUUIDResult result) {
				}

				@Override
				public void onFailed() {
				}
			});
		}
	}

	public static void setShowGuide(boolean showGuide) {
		SpUtils.putKeyBoolean("showGuide", showGuide);
	}

	public static boolean showGuide() {
		return SpUtils.getKeyBoolean("showGuide", true);
	}

	public static boolean isLoginSuccess() {
		return SpUtils.getKeyBoolean("isLoginSuccess",false);
	}

	public static void setLoginSuccess(boolean hasLogin){
		SpUtils.putKeyBoolean("isLoginSuccess",hasLogin);
	}

	public static boolean showTeach(){
		return SpUtils.getKeyBoolean("showTeach",true);
	}

	public static void setShowTeach(boolean show) {
		SpUtils.putKeyBoolean("showTeach", show);
	}

	public static void setPushToken(String token){
		SpUtils.putKeyString("pushToken",token);
	}

	public static String getPushToken(){
		return SpUtils.getKeyString("pushToken","");
	}

	/**
	 * A stored 0 means unset. The first call records the current time and returns it, so later
	 * calls return that same first-seen time until setSystemInfoTime changes it.
	 */
	public static long getSystemInfoTime() {
		long time = SpUtils.getKeyLong("system_info_time", 0);
		if (time == 0) {
			time = System.currentTimeMillis();
			setSystemInfoTime(time);
		}
		return time;
	}

	public static void setSystemInfoTime(long time) {
		SpUtils.putKeyLong("system_info_time", time);
	}

	public static int getSystemInfoUnreadCount() {
		return SpUtils.getKeyInt("system_unread", 0);
	}

	public static void setSystemInfoUnreadCount(int number) {
		SpUtils.putKeyInt("system_unread",number);
	}

	public static boolean isFirstStart() {
		return SpUtils.getKeyBoolean("first_start",true);
	}

	public static void setFirstStart(boolean first) {
		SpUtils.putKeyBoolean("first_start", first);
	}
}
