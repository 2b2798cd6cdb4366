/*
 * Carries the push token string that is sent with a logout request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class LogoutParam extends BaseParamBean {
    @Param public String pushToken;

    public LogoutParam(String pushToken) {
        this.pushToken = pushToken;
    }
}
