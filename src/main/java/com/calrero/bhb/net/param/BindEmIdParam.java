/*
 * Carries a list of string ids in one @Param field; the constructor keeps the caller's list itself
 * rather than a copy.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

import java.util.List;

public class BindEmIdParam extends BaseParamBean {
    @Param
    public List<String> emNames;

    public BindEmIdParam(List<String> emIds) {
        emNames = emIds;
    }
}
