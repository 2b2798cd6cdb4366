/*
 * Maps a touch to the topmost clickable view under it and returns that view's String tag as a
 * click code. It also maps activity simple names to page codes read once from an asset properties
 * file. A page code of "?" means the activity supplies its own code. Click listeners are not
 * exposed by View, so they are read through reflection along a field path chosen by SDK level.
 */
package com.calrero.bhb.http;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calrero.bhb.BaseActivity;
import com.calrero.bhb.MainApplication;
import com.calrero.bhb.inter.ITraceCode;
import com.calrero.bhb.util.ScreenManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class EventViewFinder implements IEventViewFinder {

	private static final String TAG = EventViewFinder.class.getName();
	/**
	 * A page code equal to this value means the activity is asked for its trace code.
	 */
	private static final String FLAG_LOAD_FROM_PAGE = "?";

	private static final String STATISTICS_FILE_NAME = "statistics.properties";
	/**
	 * Keyed by activity simple name, and filled once by loadAllCodes from the constructor.
	 */
	private Map<String, String> mCodes;

	public EventViewFinder() {
		mCodes = new HashMap<String, String>();
		loadAllCodes();
	}

	/**
	 * 先找到对应的事件控件，再拿到tag
	 */
	public String findEventCode(View view, MotionEvent event) {
		// The result is "" when the input is null, when no clickable view is hit, or when the hit
		// view's tag is not a String.
		String code = "";

		if (view == null || event == null) {
			return code;
		}

		view = searchClickView(view, event);
		if (view != null && view.getTag() != null && view.getTag() instanceof String) {
			code = (String) view.getTag();
		}

		return code;
	}

	public String findCurrentPageCode() {
		String code = "";
		Activity activity = ScreenManager.getScreenManager().getCurrentActivity();
		if (activity != null) {
			code = getPageCodeWithActivityName(activity.getClass().getSimpleName());
			// "?" is replaced only when the activity implements ITraceCode; otherwise "?" itself
			// is returned. An activity missing from the file yields null from the map, not "".
			if (!TextUtils.isEmpty(code) && code.equals(FLAG_LOAD_FROM_PAGE) && activity instanceof ITraceCode) {
				ITraceCode iTraceCode = (ITraceCode) activity;
				if (iTraceCode != null) {
					code = iTraceCode.getTraceCode();
				} else {
					code = "";
				}
			}
		}
		return code;
	}

	public String findBeforePageCode() {
		String code = "";
		// The previous activity is cast to BaseActivity, and its getTraceCode supplies the code
		// when the mapped value is "?".
		BaseActivity activity = (BaseActivity)ScreenManager.getScreenManager().getBeforeActivity();
		if (activity != null) {
			code = getPageCodeWithActivityName(activity.getClass().getSimpleName());
			if (!TextUtils.isEmpty(code) && code.equals(FLAG_LOAD_FROM_PAGE)) {
				if (activity != null) {
					code = activity.getTraceCode();
				} else {
					code = "";
				}
			}
		}
		return code;
	}

	/**
	 * 递归查找事件产生的View，
	 * 未找到返回空
	 */
	private View searchClickView(View view, MotionEvent event) {
		View resultView = null;
		if (eventInView(view, event)) {
			if (view instanceof ViewGroup) {
				Object viewTag = view.getTag();
				// A group counts as the target only when it has a click listener and a tag passing
				// checkTag. A leaf needs only a listener, and its tag is checked later in
				// findEventCode.
				if (getOnClickListener(view) != null && viewTag != null && checkTag(String.valueOf(viewTag))) {
					resultView = view;
				} else {
					ViewGroup viewGroup = (ViewGroup) view;
					int size = viewGroup.getChildCount();
					// 从上面的view开始查找
					for (int i = size - 1; i >= 0; i--) {
						View childView = viewGroup.getChildAt(i);
						View v = searchClickView(childView, event);
						// 查找到顶层的view，直接返回，不再遍历
						if (v != null) {
							View.OnClickListener listener = getOnClickListener(v);
							if (listener != null) {
								resultView = v;
								break;
							}
						}
					}
				}
			} else {
				if (getOnClickListener(view) != null) {
					resultView = view;
				}
			}
		}

		return resultView;
	}

	private boolean eventInView(View view, MotionEvent event) {
		// For example, a view at screen (100, 200) that is 50 wide accepts raw x from 100 to 149.
		if (event == null || view == null || view.getVisibility() == View.INVISIBLE
				|| view.getVisibility() == View.GONE) {
			return false;
		}

		// Raw screen coordinates are compared with getLocationOnScreen so nested offsets need no
		// conversion. The view's first row and column count as inside, its right and bottom edges
		// not.
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int viewX = location[0];
		int viewY = location[1];
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();

		return x >= viewX && x < viewX + viewWidth && y >= viewY && y < viewY + viewHeight;
	}

	/**
	 * 区分低Android版本反馈
	 */
	private View.OnClickListener getOnClickListener(View v) {
		if (v == null) {
			return null;
		}
		// From SDK 14 the listener is held in a ListenerInfo object behind mListenerInfo; earlier
		// versions keep it directly on View.
		if (Build.VERSION.SDK_INT >= 14) {
			return getOnClickListenerV14(v);
		} else {
			return getOnClickListenerV(v);
		}
	}

	/**
	 * 初级反馈
	 */
	private View.OnClickListener getOnClickListenerV(View v) {
		View.OnClickListener retrievedListener = null;
		String viewStr = "android.view.View";
		Field field;

		try {
			// Any reflection failure is logged and yields null, so the view is treated as not
			// clickable.
			field = Class.forName(viewStr).getDeclaredField("mOnClickListener");
			field.setAccessible(true);
			retrievedListener = (View.OnClickListener) field.get(v);
		} catch (NoSuchFieldException ex) {
			Log.e("Reflection", "No Such Field.");
		} catch (IllegalAccessException ex) {
			Log.e("Reflection", "Illegal Access.");
		} catch (ClassNotFoundException ex) {
			Log.e("Reflection", "Class Not Found.");
		}

		return retrievedListener;
	}

	/**
	 * 4.0版本以后
	 */
	private View.OnClickListener getOnClickListenerV14(View v) {
		View.OnClickListener retrievedListener = null;
		String viewStr = "android.view.View";
		String lInfoStr = "android.view.View$ListenerInfo";

		try {
			Field listenerField = Class.forName(viewStr).getDeclaredField("mListenerInfo");
			Object listenerInfo = null;
			if (listenerField != null) {
				listenerField.setAccessible(true);
				// A view that has never had a listener set has no ListenerInfo, so the result
				// stays null.
				listenerInfo = listenerField.get(v);
			}
			Field clickListenerField = Class.forName(lInfoStr).getDeclaredField("mOnClickListener");
			if (clickListenerField != null && listenerInfo != null) {
				retrievedListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
			}
		} catch (NoSuchFieldException ex) {
			Log.e("Reflection", "No Such Field.");
		} catch (IllegalAccessException ex) {
			Log.e("Reflection", "Illegal Access.");
		} catch (ClassNotFoundException ex) {
			Log.e("Reflection", "Class Not Found.");
		}

		return retrievedListener;
	}

	private String getPageCodeWithActivityName(String activityName) {

		return mCodes.get(activityName);
	}

	private void loadAllCodes() {
		// Loaded once, from the constructor. If the asset can't be opened or read, the error is
		// logged, and the map is left with whatever was copied, possibly nothing.
		mCodes.clear();
		InputStream is = null;
		try {
			AssetManager am = MainApplication.getApplication().getAssets();

			is = am.open(STATISTICS_FILE_NAME);
			Properties p = new Properties();
			p.load(is);

			Set<Object> keySet = p.keySet();
			String key;
			String value;
			for (Object object : keySet) {

				// Each key and value is stored as its string form. A null value would be stored as
				// "".
				value = p.get(object) != null ? String.valueOf(p.get(object)) : "";
				key = String.valueOf(object);
				mCodes.put(key, value);
			}
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// The stream is closed in finally whether loading succeeded or failed.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}

	private boolean checkTag(String tag) {
		// A valid tag is exactly 10 characters and starts with P, S or C. For example,
		// "C000010216" passes, while "C00001" fails on length.
		if(!TextUtils.isEmpty(tag) && (tag.startsWith("P") || tag.startsWith("S")|| tag.startsWith("C")) && tag.length() == 10) {
			return true;
		}
		return false;
	}
}
