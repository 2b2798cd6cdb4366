/*
 * Wraps a volley failure as an exception whose message is a fixed user-facing text chosen by the
 * error's type, keeping the volley error as the cause.
 */
package com.calrero.swift.httpclient.error;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * A failed request, as a text the user can read.
 */
public class HttpErrorProxy extends Exception {

    public HttpErrorProxy(VolleyError error) {
        super(describe(error), error);
    }

    /**
     * The checks run in order, so a subclass takes the first branch it fits; any other type gets
     * the no-connection text.
     */
    private static String describe(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络连接超时";
        } else if (error instanceof NoConnectionError) {
            return "网络连接错误";
        } else if (error instanceof ServerError) {
            return "服务器错误";
        } else if (error instanceof ParseError) {
            return "数据解析错误";
        }
        return "网络连接错误";
    }
}
