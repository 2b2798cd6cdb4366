/*
 * Reads and caches device identifiers in static fields: a device id (the telephony id, or else an
 * MD5 hex of the Wi-Fi MAC), the subscriber id and the MAC address. init or updateInfo must run
 * first so sContext is set. The update methods check permissions before querying system services
 * and strip control characters from every result. destroy clears the context but keeps the cached
 * ids.
 */
package com.calrero.bhb;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calrero.bhb.util.MD5;
import com.calrero.bhb.util.Utils;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;

public class LPInfo {

	
	public static final String TLOG_S = "s";
	public static final String TLOG_C = "c";
	public static final String TLOG_P = "p";
	
	public static final String TAG_CLOSE_APP  = "action_close_app";
	
	/**
	 * Once set to any non-null value, including "", updateDeviceId will not recompute it.
	 */
	private static String sDeviceId;
	private static String sIMSI;

    private static Context sContext;
    private static Object sLock = new Object();

	
	/**
	 * Keeps an existing context; only a null sContext is replaced, with the application context.
	 */
	static void updateInfo(Context context){
		if(sContext == null){
			sContext = context.getApplicationContext();
		}
		updateDeviceId();
	    updateIMSI();
	}
	
	static String updateDeviceId(){
		// Runs only while sDeviceId is still null, and proceeds unless READ_PHONE_STATE is
		// explicitly denied. An all-zero or null telephony id falls back to the MAC hash; for
		// example, "000000000000000" is rejected.
		if (sDeviceId == null && sContext != null && sContext.checkCallingOrSelfPermission (android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED){
			TelephonyManager tm =
				(TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null){
				sDeviceId = escapeISOControl(tm.getDeviceId());
				if (!isIMEIValid(sDeviceId)){
					// If no MAC hash is available, escapeISOControl(null) yields "", so the id is
					// left empty and is never retried.
					sDeviceId = escapeISOControl(getMacAddressMd5());
				}
			}else {
				sDeviceId = escapeISOControl(getMacAddressMd5());
			}
		}
		return sDeviceId;
	}

	/**
	 * Drops every ISO control character; for example, "ab\ncd" becomes "abcd". A null input throws
	 * inside the try and returns "".
	 */
	public static String escapeISOControl(String unescaped) {
		String escaped = "";
		try {
			char[] toescapes = unescaped.toCharArray();
			for(int i = 0; i < toescapes.length; i++) {
				if (!(Character.isISOControl(toescapes[i]))) {
					escaped += String.valueOf(toescapes[i]);
				}
			}
		} catch(Exception e) {
		}
		return escaped;
	}
	
	/**
	 * True as soon as any character is not '0'; an empty string or null is invalid.
	 */
	private static boolean isIMEIValid(String imei) {
		if(imei != null) {
			int length = imei.length();
			for(int i = 0; i < length; i++) {
				if(imei.charAt(i) != '0') {
					return true;
				}
			}
			return false;
		} else
			return false;
	}

	static String updateIMSI(){
	    // Requires READ_PHONE_STATE to be granted. Without it, the method returns the previous
	    // sIMSI, which may be null.
	    if (sContext != null && sContext.checkCallingOrSelfPermission (android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){

        TelephonyManager mTelephonyMgr = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);

        sIMSI = escapeISOControl(mTelephonyMgr.getSubscriberId());
	    }
        return sIMSI;
    }
	
	public static String getsIMSI(){
		// Re-queries whenever the cached value is null or "", for example after the permission is
		// granted later.
		if(TextUtils.isEmpty(sIMSI)){
			sIMSI = updateIMSI();
		}
		return sIMSI;
	}
	
	/**
	 * The given context is stored as-is before updateInfo runs, so updateInfo does not swap it for
	 * the application context.
	 */
	public static void init(Context context){
		if (sContext != null){
			destroy(sContext);
		}
		sContext = context;
		updateInfo(context);
	}

    /**
     * Returns null without ACCESS_WIFI_STATE or when the address is empty. Otherwise returns the
     * MD5 digest of the address as a hex string without spaces.
     */
    private static String getMacAddressMd5() {
        String addr = null;
        WifiInfo info = null;
        if (sContext != null && sContext.checkCallingOrSelfPermission (android.Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED){
            WifiManager wm = (WifiManager)sContext.
                getSystemService(Context.WIFI_SERVICE);
            if (wm != null) {
                info = wm.getConnectionInfo();
                if (info != null) {
                    addr = info.getMacAddress();
                }
            }
        }
        if (TextUtils.isEmpty(addr)){
            return null;
        }
        byte[] md5Arr = MD5.md5(addr);
        return Utils.bytesToHexStringWithoutSpace(md5Arr);
    }

	/**
	 * The argument is ignored; the shared context is cleared under sLock, while sDeviceId and
	 * sIMSI keep their values.
	 */
	public static void destroy(Context context){
		synchronized(sLock){
			if (sContext != null){
				sContext = null;
			}
		}
	}
	public static  String getMacAddress() {

		String macAddress = null;

		// From API 23 the address comes from the /sys files via getMac. Earlier versions go
		// through WifiManager, which needs sContext to be set by init.
		if (Build.VERSION.SDK_INT>=23){
			macAddress = getMac();
		}else{
			WifiManager wifiManager = (WifiManager) sContext
					.getSystemService(Context.WIFI_SERVICE);

			if (wifiManager != null) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				if (wifiInfo != null) {
					macAddress = wifiInfo.getMacAddress();
				}
			}

		}
		return macAddress;
	}

	/**
	 * Returns the first line of the wlan0 address file. If that is empty, it falls back to the
	 * first 17 characters (the length of a colon-separated MAC) of the eth0 address, in upper
	 * case. The reader is closed and the process ended once the line is read.
	 */
	public static String getMac() {
		String macSerial = "";
		String str = "";
		try {
			Process pp = Runtime.getRuntime().exec(
					"cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (; null != str; ) {
				str = input.readLine();
				if (str != null) {
					macSerial = str.trim();
					break;
				}
			}
			input.close();
			pp.destroy();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The eth0 file is tried only when the wlan0 read produced nothing or failed. Content
		// shorter than 17 characters throws in substring, is caught, and "" is returned.
		if (macSerial == null || "".equals(macSerial)) {
			try {
				return loadFileAsString("/sys/class/net/eth0/address")
						.toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		return macSerial;
	}

	public static String loadFileAsString(String fileName) throws Exception {
		FileReader reader = new FileReader(fileName);
		String text = loadReaderAsString(reader);
		reader.close();
		return text;
	}

	/**
	 * Reads in 4096-character chunks until read returns -1. The caller owns the reader and must
	 * close it.
	 */
	public static String loadReaderAsString(Reader reader) throws Exception {
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}



	
    /**
     * Uses the application object directly, so it does not depend on init having set sContext.
     */
    public static String getImei()
    {

		TelephonyManager telephonyManger = (TelephonyManager) MainApplication.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);

		return telephonyManger.getDeviceId();
    }
}
