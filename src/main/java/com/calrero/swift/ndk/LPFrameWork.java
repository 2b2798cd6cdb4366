/*
 * Declares one native method bound to the library "lb", which the static block loads once, when
 * the class is first initialized; a missing library makes that initialization fail.
 */
package com.calrero.swift.ndk;

import java.util.HashMap;

public class LPFrameWork {

    static {
        System.loadLibrary("lb");
    }

    /**
     * 获取公共参数字符串
     */
    public native String getParamString(String key, String splitKey, String keyEvent, String method, Integer apiVer, String appPackageName, String options, String address, String categoryId, String cityAreaId, String componentId, HashMap<String, Object> userMap);

}
