/*
 * Carries login fields plus an encode flag that starts as the string true.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class UserSafeLoginParam extends BaseParamBean {
    @Param public String encode = "true";
    @Param public String version;
    @Param public String user_pwd;
    @Param public String user_login;
    @Param public String user_kind;

    /**
     * Leaves every field except encode null until it is assigned.
     */
    public UserSafeLoginParam(){}

    /**
     * Takes version, user_login, user_pwd and user_kind, which is not the field order; all four
     * are strings, so swapped arguments still compile, and encode keeps its default in either
     * case.
     */
    public UserSafeLoginParam(String version,String user_login, String user_pwd, String user_kind) {
        this.version = version;
        this.user_login = user_login;
        this.user_pwd = user_pwd;
        this.user_kind=user_kind;

    }
}
