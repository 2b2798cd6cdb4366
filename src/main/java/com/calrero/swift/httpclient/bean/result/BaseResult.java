package com.calrero.swift.httpclient.bean.result;

import java.util.Map;

/**
 * The envelope of every reply: flag (0 is failure), code and msg; the HTTP headers are kept beside.
 */
public class BaseResult {

    public int flag;
    public String code;
    public String msg;
    /**
     * transient: Gson neither reads nor writes it.
     */
    public transient Map<String, String> responseHeader;

    public String getMsg() {
        return msg;
    }
}
