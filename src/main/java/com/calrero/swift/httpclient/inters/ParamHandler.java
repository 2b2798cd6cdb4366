/*
 * Builds the common JSON request body. Static fields hold the client, version, subscriber and
 * channel values, and getParamsString combines them with the session key, user id, stored device
 * UUID and a caller's parameter map. An initParam overload must run first, because the no-argument
 * initParam fills VERSION, VERSIONCODE, IMSI and CHANNEL_CODE from PackageManager,
 * TelephonyManager and manifest meta-data; until then these fields keep their empty or zero
 * defaults. When useJni is set, the native LPFrameWork builds the whole string instead.
 */
package com.calrero.swift.httpclient.inters;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.calrero.swift.application.SwiftApplication;
import com.calrero.swift.ndk.LPFrameWork;
import com.calrero.swift.util.JSONUtils;
import com.calrero.swift.util.LogUtils;
import com.calrero.swift.util.SharedPreferencesManager;
import com.calrero.swift.util.StringUtils;
import com.calrero.swift.util.UserStoreUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ParamHandler {

	static LPFrameWork lpFrameWork = new LPFrameWork();

	/**
	 * Process-wide values shared by every request. initParam and its overloads write them and
	 * getParamsString reads them, with no locking.
	 */
	public static String VERSION = "";
	public static int VERSIONCODE = 0;
	public static int CLIENT_ID = 0;
	public static int DEV_TYPE = 0;
	public static String IMSI = "";
	public static String CHANNEL_CODE = "";
	public static String SIGNINFO = "";
	/**
	 * A SharedPreferences key, not a value; getParamsString reads the UUID stored under this key,
	 * defaulting to an empty string.
	 */
	public static String DEVICE_UUID="device_uuid";
	public static String APP_TYPE = "";

	/**
	 * This two-argument form leaves SIGNINFO and APP_TYPE at whatever an earlier call set.
	 */
	public static void initParam(int clientid,int dev_type){
		
		ParamHandler.CLIENT_ID = clientid;
		ParamHandler.DEV_TYPE = dev_type;
		initParam();

	}

	public static void initParam(int clientid,int dev_type,String signinfo){
		
		ParamHandler.CLIENT_ID = clientid;
		ParamHandler.DEV_TYPE = dev_type;
		// A blank signinfo is stored as an empty string.
		ParamHandler.SIGNINFO = StringUtils.isBlank(signinfo) ? "" : signinfo;
		initParam();
		
	}

	public static void initParam(int clientid,int dev_type,String signinfo,String app_type){
		
		ParamHandler.CLIENT_ID = clientid;
		ParamHandler.DEV_TYPE = dev_type;
		ParamHandler.SIGNINFO = StringUtils.isBlank(signinfo) ? "" : signinfo;
		ParamHandler.APP_TYPE = app_type;
		initParam();
		
	}
	
	
	/**
	 * Needs SwiftApplication's context. getsIMSI and getChannelCode reuse values already cached in
	 * IMSI and CHANNEL_CODE, so repeat calls only re-read the two version fields.
	 */
	public static void initParam(){
		VERSION = getVersion(SwiftApplication.getAppContext());
		VERSIONCODE = getVersionCode(SwiftApplication.getAppContext());
		IMSI = getsIMSI();
		CHANNEL_CODE = getChannelCode(SwiftApplication.getAppContext());
	}

	/**
	 * Reads this app's own package info and returns an empty string if the package lookup fails.
	 */
	public static String getVersion(Context context) {
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	

	/**
	 * Does the same lookup as getVersion and returns versionCode, or 0 when the package is not
	 * found.
	 */
	public static int getVersionCode(Context context) {
		
		int versionCode = 0;
		try {
			PackageInfo pi= context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode=pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
		
	}

	/**
	 * Calls updateIMSI only while IMSI is empty. Without the permission, every call retries and
	 * returns the empty string.
	 */
	public static String getsIMSI() {
		if(TextUtils.isEmpty(IMSI)){
		updateIMSI();
		}
		return IMSI;
	}
	public static String getImei(){
		TelephonyManager tm = (TelephonyManager) SwiftApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
	/**
	 * Drops ISO control characters rather than escaping them, so "ab\tc\n" becomes "abc". A null
	 * input throws inside the try, and the method returns an empty string.
	 */
	public  static String escapeISOControl(String toescape) {
		String escaped = "";
		try {
			char[] toescapes = toescape.toCharArray();
			for(int i = 0 ; i<toescapes.length ; i++ ){
				if(!Character.isISOControl(toescapes[i])){
					escaped += String.valueOf(toescapes[i]);
				}
			}
		} catch (Exception e) {
		}
		return escaped;
	}
	
	static  String  updateIMSI() {
		if(SwiftApplication.getAppContext() != null){
			if (SwiftApplication.getAppContext().checkCallingOrSelfPermission(
					Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager mTelephonyMgr = (TelephonyManager) SwiftApplication.getAppContext()
						.getSystemService(Context.TELEPHONY_SERVICE);
				// The subscriber id can be null, for instance when there is no SIM;
				// escapeISOControl turns that into an empty string.
				IMSI = escapeISOControl(mTelephonyMgr.getSubscriberId());
			}
		}
		return IMSI;
	}

	public static String getChannelCode(Context context) {
		String code = "";
		try {
			// The first non-empty result is cached in CHANNEL_CODE and reused without asking
			// PackageManager again.
			if (!TextUtils.isEmpty(CHANNEL_CODE)) {
				code = CHANNEL_CODE;
			} else {
				ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle bundle = applicationInfo.metaData;
				// With no meta-data bundle, nothing is cached and "" is returned. A missing
				// UMENG_CHANNEL key caches "", so either way the next call reads the manifest
				// again.
				if (bundle != null) {
					code = bundle.getString("UMENG_CHANNEL");
					code = code == null ? "" : code;
					CHANNEL_CODE = code;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

     public static boolean useJni=false;
	/**
	 * When useJni is false the JSON is assembled by hand: header values are inserted unescaped,
	 * and version_code and dev_type are written as bare numbers while the rest are quoted.
	 */
	public static String getParamsString(HashMap<String, Object> paraMap) {
		
		String paramsString = null;
		// The native path gets the same fields in the same order as the hand-built JSON below,
		// plus the user id, which the Java path adds as view_id inside getViewIdAndData.
		if(useJni){
			paramsString= lpFrameWork.getParamString(CLIENT_ID+"",APP_TYPE,VERSION, SIGNINFO,VERSIONCODE,DEV_TYPE+"",
				IMSI,UserStoreUtil.getSessionKey(SwiftApplication.getAppContext()), 
				SharedPreferencesManager.getString(DEVICE_UUID, ""),
				getChannelCode(SwiftApplication.getAppContext()), UserStoreUtil.getUserId(SwiftApplication.getAppContext()) + "", paraMap);
		}else{
			 // Produces a shape such as
			 // {"client_id":"7",...,"version_code":12,"dev_type":2,...,"channel_code":"c",
			 // "view_id":"42","data":{...}}. The ", " after channel_code joins the fragment from
			 // getViewIdAndData.
			 StringBuilder buffer = new StringBuilder();
			buffer.append("{").
				append("\"client_id\":\"").append(CLIENT_ID).append("\",").
				append("\"app_type\":\"").append(APP_TYPE).append("\",").
				append("\"version\":\"").append(VERSION).append("\",").
				append("\"signinfo\":\"").append(SIGNINFO).append("\",").
				append("\"version_code\":").append(VERSIONCODE).append(",").
				append("\"dev_type\":").append(DEV_TYPE).append(",").
				append("\"app_guid\":\"").append(IMSI).append("\",").
				append("\"user_token\":\"").append(UserStoreUtil.getSessionKey(SwiftApplication.getAppContext())).append("\",").
				append("\"device_uuid\":\"").append(SharedPreferencesManager.getString(DEVICE_UUID, "")).append("\",").
				append("\"channel_code\":\"").append(getChannelCode(SwiftApplication.getAppContext())).append("\", ").
				append(getViewIdAndData(paraMap)).append("}");
			paramsString = buffer.toString();
		
		}
		return paramsString;
	}
	
	
	/**
	 * Returns a fragment without outer braces, "view_id":"<user id>","data":{...}, for splicing
	 * into getParamsString's object. Data keys are written unescaped, in HashMap iteration order.
	 */
	private static String getViewIdAndData(HashMap<String, Object> params) {
		StringBuilder strbuilder = new StringBuilder();
		strbuilder.append("\""+"data"+"\"");
		strbuilder.append(":");
		
		strbuilder.append("{");
		Set<String> keys = params.keySet();
		Iterator<String> iter = keys.iterator();
		Gson gson = new Gson();
		while (iter.hasNext()) {
			String key = iter.next();
			Object value = params.get(key);

			// Boxed numbers and booleans are written bare: {n=1, ok=true} gives {"n":1,"ok":true}.
			if (value instanceof Integer || value instanceof Long
					|| value instanceof Float || value instanceof Double
					|| value instanceof Boolean) {

				strbuilder.append("\"").append(key).append("\"");
				strbuilder.append(":");
				strbuilder.append(value);
				strbuilder.append(",");
				
			} else if (value instanceof String) {
				// Strings go through JSONUtils.procSpecialChar and are then quoted; a null result
				// is written as "".
				String value1=JSONUtils.procSpecialChar((String)value);
				strbuilder.append("\"").append(key).append("\"");
				strbuilder.append(":");

				strbuilder.append("\"");

				if (value1 == null) {
					value1 = "";
				}
				strbuilder.append(value1).append("\"");
				strbuilder.append(",");

			} else {
				// Every other type, including a null value (which matches no instanceof test), is
				// serialized by Gson through the instrumentation wrapper.
				strbuilder.append("\"").append(key).append("\"");
				strbuilder.append(":");
				strbuilder.append(NBSGsonInstrumentation.toJson(gson,value));
				strbuilder.append(",");
			}
		}

		// Each entry ends with a comma, so the last one is removed here. An empty map skips this
		// step and yields "data":{}.
		if (!keys.isEmpty()) {
		
		strbuilder.deleteCharAt(strbuilder.length() - 1);
		}
		strbuilder.append("}");
		
		StringBuilder sbspli= new StringBuilder("");
		sbspli.append("\""+"view_id"+"\"");
		sbspli.append(":");
		sbspli.append("\"").append(UserStoreUtil.getUserId(SwiftApplication.getAppContext())).append("\"").append(",");
		String sumStr;
		 sumStr= sbspli.toString()+strbuilder.toString();
		// This is a plain substring test: it logs whenever "null" appears anywhere, even inside a
		// value such as "nullable". The string is returned unchanged either way.
		if(sumStr.contains("null")){
			LogUtils.e("VolleyTools 参数错误提示  getViewIdAndData sumStr ：："+" "+sumStr);

		}
		
		return sumStr;
			

	}

}
