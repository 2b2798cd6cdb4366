/*
 * Carries three strings, v, b and h, and a string list c, all set by the constructor, and gives
 * them a readable toString.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

import java.util.List;

public class TlogParam extends BaseParamBean{
    @Param
    public String v;
    @Param
    public List<String> c;
    @Param
    public String b;
    @Param
    public String h;

    public TlogParam(String v, List<String> c, String b, String h) {
        this.v = v;
        this.c = c;
        this.b = b;
        this.h = h;
    }

    /**
     * Quotes c the same way as the strings, so a list holding a and b prints as c='[a, b]' and a
     * null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "TlogParam{" +
                "v='" + v + '\'' +
                ", c='" + c + '\'' +
                ", b='" + b + '\'' +
                ", h='" + h + '\'' +
                '}';
    }
}
