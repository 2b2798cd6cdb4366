/*
 * Process-wide singleton that hands out a new, unconfigured BaseHttpClient on each buildHttpClient
 * call.
 */
package com.calrero.swift.httpclient.inters.impl;

public class HttpClientFactory {

    private static final HttpClientFactory INSTANCE = new HttpClientFactory();

    public static HttpClientFactory getInstance() {
        return INSTANCE;
    }

    public BaseHttpClient<?> buildHttpClient() {
        return new BaseHttpClient<Object>();
    }
}
