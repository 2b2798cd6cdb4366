/*
 * Carries one tk string; the no-argument constructor leaves tk null until it is assigned.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class GetCookieParam extends BaseParamBean{
    @Param public String tk;

    public GetCookieParam(){}

    public GetCookieParam(String tk) {
        this.tk = tk;
    }
}
