/*
 * Carries one mobile string; the no-argument constructor leaves it null until it is assigned.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class MoParam extends BaseParamBean{
    @Param public String mobile;

    public MoParam(){}

    public MoParam(String mobile) {
        this.mobile = mobile;
    }
}
