package com.calrero.swift.httpclient.inters.impl;

/**
 * Callback of the older client, BaseHttpClient.
 */
public interface HttpCallback<T> {
}
