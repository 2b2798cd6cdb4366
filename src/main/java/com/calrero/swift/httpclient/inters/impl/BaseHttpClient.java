package com.calrero.swift.httpclient.inters.impl;

/**
 * The framework's older client, kept by presenters per key with its callback and result class.
 * Nothing in the app sends through it: requests go through NetOperate.
 */
public class BaseHttpClient<T> {

    private HttpCallback<?> callback;
    private Class<?> resultClass;

    /**
     * Leaves the result class as it was; the two-argument form sets both.
     */
    public void init(HttpCallback<?> callback) {
        this.callback = callback;
    }

    public void init(HttpCallback<?> callback, Class<?> resultClass) {
        this.callback = callback;
        this.resultClass = resultClass;
    }

    public void setCallback(HttpCallback<?> callback) {
        this.callback = callback;
    }
}
