/*
 * Carries one login string for an account check.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class CheckAccountParam extends BaseParamBean{
    @Param public String user_login;

    /**
     * Leaves user_login null until it is assigned.
     */
    public CheckAccountParam(){}

    public CheckAccountParam(String user_login) {
        this.user_login = user_login;
    }
}
