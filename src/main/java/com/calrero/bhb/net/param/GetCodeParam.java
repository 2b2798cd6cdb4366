/*
 * Carries the phone number string that a code request is made for.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class GetCodeParam extends BaseParamBean {
    @Param public String phone;

    public GetCodeParam(String phone) {
        this.phone = phone;
    }
}
