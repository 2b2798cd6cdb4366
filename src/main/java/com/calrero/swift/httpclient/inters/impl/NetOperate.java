/*
 * Sends one request per doRequest call over a single process-wide volley queue. The fluent setters
 * only store fields; send() reads them all at call time, turns the bean's map into the body
 * through ParamHandler, merges the caller's headers with the cookie store's header and queues a
 * BodyRequest. Replies pass through BodyRequest, which files their cookies before GsonRequest
 * parses them, and reach the SimpleRequestCallBack through Listener or, wrapped as HttpErrorProxy,
 * through ErrorListener. An instance keeps at most one pending request.
 */
package com.calrero.swift.httpclient.inters.impl;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.error.HttpErrorProxy;
import com.calrero.swift.httpclient.inters.ParamHandler;
import com.calrero.swift.httpclient.inters.impl.cookiemanager.SwiftCookieStore;
import com.calrero.swift.util.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request, built fluently: POSTs ParamHandler's JSON of the param bean's @Param fields to the
 * url over volley, with the extra headers and the stored cookies; keeps the reply's Set-Cookie;
 * parses the reply with GsonRequest and calls back on the main thread.
 */
public class NetOperate<T> {

    /**
     * Per-attempt timeout in milliseconds unless reqTimeout changes it; 15000 ms is 15 seconds.
     */
    private static final int DEFAULT_TIMEOUT = 15000;
    /**
     * Shared by every instance and created lazily by queue(); being static, it outlives any single
     * screen.
     */
    private static RequestQueue sQueue;

    private final Context mContext;
    private String mUrl;
    private BaseParamBean mParam;
    private Map<String, String> mHeader;
    private int mTimeout = DEFAULT_TIMEOUT;
    /**
     * Set together with mResultClass by callBack(); the two must match, since doRequest() casts
     * both to Object unchecked.
     */
    private SimpleRequestCallBack<?> mCallBack;
    private Class<?> mResultClass;
    /**
     * The request this instance last queued, kept so cancel() can reach it; null once cancelled.
     */
    private BodyRequest<?> mRequest;

    public NetOperate(Context context) {
        mContext = context;
    }

    public NetOperate<T> url(String url) {
        mUrl = url;
        return this;
    }

    public NetOperate<T> param(BaseParamBean param) {
        mParam = param;
        return this;
    }

    public NetOperate<T> header(Map<String, String> header) {
        mHeader = header;
        return this;
    }

    /**
     * Read only when send() builds the retry policy, so it must be set before doRequest.
     */
    public NetOperate<T> reqTimeout(int timeoutMs) {
        mTimeout = timeoutMs;
        return this;
    }

    public <R> NetOperate<T> callBack(SimpleRequestCallBack<R> callBack, Class<R> resultClass) {
        mCallBack = callBack;
        mResultClass = resultClass;
        return this;
    }

    public SimpleRequestCallBack<?> getCallBack() {
        return mCallBack;
    }

    /**
     * Shortcut for callBack(...) then doRequest(); the callback and class stay stored for later
     * doRequest() calls.
     */
    public <R> void doRequest(SimpleRequestCallBack<R> callBack, Class<R> resultClass) {
        callBack(callBack, resultClass).doRequest();
    }

    /**
     * Without a prior callBack() both values are null and the reply reaches no callback, since the
     * listeners skip a null one.
     */
    public void doRequest() {
        send((SimpleRequestCallBack<Object>) mCallBack, (Class<Object>) mResultClass);
    }

    private <R> void send(final SimpleRequestCallBack<R> callBack, Class<R> resultClass) {
        // Cancelling first means a repeated doRequest on the same instance silences the earlier
        // reply, so only the newest request calls back.
        cancel();
        // A missing param bean sends the serialization of an empty map.
        LinkedHashMap<String, Object> params = mParam == null ? new LinkedHashMap<String, Object>() : mParam.getParams();
        String body = ParamHandler.getParamsString(params);
        // Cookies are read at send time; cookies filed by a reply still in flight reach only later
        // requests.
        Map<String, String> headers = mergeHeaders(mHeader, SwiftCookieStore.getInstance().getCookieHeader());
        BodyRequest<R> request = new BodyRequest<>(mUrl, resultClass, body, headers,
                new Listener<>(callBack), new ErrorListener(callBack));
        // Zero retries and a backoff multiplier of 1: with the default, a silent server fails with
        // a timeout after one 15-second attempt.
        request.setRetryPolicy(new DefaultRetryPolicy(mTimeout, 0, 1f));
        // Replies are neither written to nor served from volley's cache.
        request.setShouldCache(false);
        mRequest = request;
        queue(mContext).add(request);
    }

    /**
     * Stops the pending request: its callback is not called.
     */
    public void cancel() {
        // A no-op when nothing is pending.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    /**
     * Both sources may carry a Cookie header: their cookies are joined.
     */
    static Map<String, String> mergeHeaders(Map<String, String> extra, Map<String, String> cookies) {
        // Always a new map, so neither argument is modified; cookie-store headers go in first so
        // the extra headers can override them.
        Map<String, String> headers = new HashMap<>();
        if (cookies != null) {
            headers.putAll(cookies);
        }
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                String old = headers.get(e.getKey());
                // On a shared key the extra value replaces the store's, except for the cookie key,
                // whose values are joined: store "a=1" and extra "b=2" give "a=1 ; b=2". Keys are
                // compared exactly, case included.
                headers.put(e.getKey(), old == null || !SwiftCookieStore.COOKIE.equals(e.getKey())
                        ? e.getValue() : old + " ; " + e.getValue());
            }
        }
        return headers;
    }

    /**
     * synchronized so concurrent first calls create only one queue; it is built from the
     * application context rather than the caller's.
     */
    private static synchronized RequestQueue queue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public interface SimpleRequestCallBack<T> {
        void onResponse(T result);

        void onErrorResponse(HttpErrorProxy error);
    }

    private static class Listener<R> implements Response.Listener<R> {
        private final SimpleRequestCallBack<R> callBack;

        Listener(SimpleRequestCallBack<R> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onResponse(R response) {
            // A null callback drops the reply silently.
            if (callBack != null) {
                callBack.onResponse(response);
            }
        }
    }

    private static class ErrorListener implements Response.ErrorListener {
        private final SimpleRequestCallBack<?> callBack;

        ErrorListener(SimpleRequestCallBack<?> callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (callBack != null) {
                callBack.onErrorResponse(new HttpErrorProxy(error));
            }
        }
    }

    /**
     * GsonRequest with the JSON body and the headers; keeps the reply's cookies.
     */
    private static class BodyRequest<R> extends GsonRequest<R> {
        private final String body;
        private final Map<String, String> headers;

        BodyRequest(String url, Class<R> clazz, String body, Map<String, String> headers,
                    Response.Listener<R> listener, Response.ErrorListener errorListener) {
            super(url, clazz, listener, errorListener);
            this.body = body;
            this.headers = headers;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // The map merged in send(), fixed for this request's lifetime.
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                // UTF-8 matches the charset in getBodyContentType; the checked encoding failure is
                // rethrown as AuthFailureError, the only checked type this override may declare.
                return body.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AuthFailureError(e.getMessage());
            }
        }

        @Override
        protected Response<R> parseNetworkResponse(NetworkResponse response) {
            // Cookies are filed before parsing, so they are kept even when the body fails to
            // parse; volley calls this on a worker thread, not the main one.
            SwiftCookieStore.getInstance().addCookies(response.headers);
            return super.parseNetworkResponse(response);
        }
    }
}
