/*
 * Volley request, POST by default, that decodes the body with the charset from the response
 * headers, parses the JSON into the given BaseResult subclass through Gson, attaches the raw
 * response headers to that result, and passes it to the listener. Any exception raised while
 * parsing is reported as a ParseError instead of a success.
 */
package com.calrero.swift.util;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.calrero.swift.httpclient.bean.result.BaseResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class GsonRequest<T> extends Request<T> {

    private final Gson mGson=new Gson();
    private final Response.Listener<T> mListener;
    private Class<T> mClass;

    public GsonRequest(String url, Class<T> clazz,Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Request.Method.POST,url, clazz, listener,errorListener);
    }

    public GsonRequest(int method, String url, Class<T> clazz,Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mClass =clazz;
        this.mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(
                     response.data, HttpHeaderParser.parseCharset(response.headers));
            BaseResult baseResult = (BaseResult) NBSGsonInstrumentation.fromJson(mGson, json, mClass);

            // Lets callers read the response headers from the result. An empty body makes Gson
            // return null, and the NullPointerException raised here becomes a ParseError in the
            // catch below.
            baseResult.responseHeader=response.headers;
            return Response.success((T) baseResult,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Catching Exception covers charset errors, malformed JSON, a result class that is not
            // a BaseResult, and a null result alike.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }
}
