/*
 * Carries a phone string and the check code for it; the constructor takes phone first, matching
 * the field order.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SafeValidateParam extends BaseParamBean{
    @Param public String phone;
    @Param public String checkCode;

    public SafeValidateParam(String phone, String checkCode) {
        this.checkCode = checkCode;
        this.phone = phone;
    }
}
