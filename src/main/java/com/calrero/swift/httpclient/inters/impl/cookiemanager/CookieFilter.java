package com.calrero.swift.httpclient.inters.impl.cookiemanager;

/**
 * Decides whether a cookie of that name is kept.
 */
public interface CookieFilter {

    boolean isEnabled(String cookieName);
}
