/*
 * Carries an emUsername and a sign string; the constructor takes sign first, the reverse of the
 * field order, and swapped strings would still compile.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class IMReceiveParam extends BaseParamBean {

    @Param public String emUsername;
    @Param public String sign;

    public IMReceiveParam(String sign, String emUsername)
    {
        this.sign = sign;
        this.emUsername = emUsername;
    }
}
