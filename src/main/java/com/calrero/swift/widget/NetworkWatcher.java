/*
 * Answers connectivity questions through static calls: Wi-Fi state from the system
 * ConnectivityManager on the application context, and proxy settings from the JVM's http.proxyHost
 * and http.proxyPort properties.
 */
package com.calrero.swift.widget;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.calrero.swift.application.SwiftApplication;

import org.apache.http.HttpHost;

/**
 * Reads the current connection: whether it is Wi-Fi, and the system's HTTP proxy.
 */
public class NetworkWatcher {

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) SwiftApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as not on Wi-Fi.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean hasProxy() {
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public static HttpHost getProxy() {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // The port falls back to 80 when http.proxyPort is absent or not a number, because parsing
        // null or text throws NumberFormatException.
        int port = 80;
        try {
            port = Integer.parseInt(System.getProperty("http.proxyPort"));
        } catch (NumberFormatException e) {
        }
        return new HttpHost(host, port);
    }
}
