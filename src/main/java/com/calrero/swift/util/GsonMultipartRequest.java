/*
 * Volley request, POST by default, that gathers file parts and string parts in maps next to a
 * MultipartEntity, and exposes all of them through MultiPartRequest for the layer that writes the
 * body. The response bytes are decoded with the charset from the headers, then parsed by Gson
 * (through the NBS instrumentation wrapper) into the class given to the constructor, and the
 * result is passed to the listener. getConnectTimeOut reports a per-request timeout that starts at
 * 30 s.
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonMultipartRequest<T> extends Request<T> implements MultiPartRequest {

    private Map<String,File> fileUploads=new HashMap<>();
    private Map<String,String> stringUploads=new HashMap<>();

    private  MultipartEntity multipartEntity =new MultipartEntity();

    private Gson mGson=new Gson();
    private final Response.Listener<T> mListener;
    private Class<T> mClass;
    /**
     * In milliseconds, so the default is 30 s.
     */
    private int connectionTimeout=30000;

    /**
     * 设置请求connection超时时间
     * @param timeout 毫秒
     */
    public void setConnectionTimeout(int timeout){
        connectionTimeout=timeout;
    }

    @Override
    public String getBodyContentType() {

        // The entity field starts non-null, so this returns null until setMultipartEntity(null) is
        // called, after which Volley's default content type is used.
        return   multipartEntity ==null?super.getBodyContentType():null;
    }

    @Override
    public MultipartEntity getMultipartEntity() {
        return multipartEntity;
    }

    @Override
    public void setMultipartEntity(MultipartEntity multipartEntity) {
        this.multipartEntity = multipartEntity;
    }

    public GsonMultipartRequest(String url, Class<T> clazz,Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Request.Method.POST,url, clazz, listener,errorListener);
    }

    public GsonMultipartRequest(int method,String url, Class<T> clazz,Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method,url, errorListener);
        this.mClass =clazz;
        this.mListener = listener;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with Volley's default used when the
            // header names none.
            String json = new String(
                    response.data, HttpHeaderParser.parseCharset(response.headers));
            // mClass must be a BaseResult subtype. Only an encoding failure is turned into a
            // ParseError here, so a Gson or cast exception thrown at this point leaves the method.
            BaseResult baseResult = (BaseResult) NBSGsonInstrumentation.fromJson(mGson, json, mClass);

            // The cache entry is built from the response headers, so server caching directives
            // apply to this result.
            return Response.success((T) baseResult,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this with the parsed result; mListener must not be null.
        mListener.onResponse(response);
    }

    @Override
    public void addFileUpload(String param, File file) {
        // The maps are keyed by parameter name, so adding the same name twice keeps only the last
        // file or string.
        fileUploads.put(param, file);
    }

    @Override
    public void addStringUpload(String param, String content) {
        stringUploads.put(param, content);
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    @Override
    public int getConnectTimeOut() {
        return connectionTimeout;
    }

}
