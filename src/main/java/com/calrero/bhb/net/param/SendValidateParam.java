/*
 * Carries a new phone string plus optional login and kind strings.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SendValidateParam extends BaseParamBean{
    @Param public String newtel;
    @Param public String user_login;
    @Param public String user_kind;

    /**
     * Leaves all three fields null until they are assigned.
     */
    public SendValidateParam(){}

    /**
     * Sets only newtel, so user_login and user_kind stay null.
     */
    public SendValidateParam(String newtel) {
        this.newtel = newtel;
    }

    /**
     * Takes all three strings in field order, so swapped arguments would still compile unnoticed.
     */
    public SendValidateParam(String newtel, String user_login, String user_kind) {
        this.newtel = newtel;
        this.user_login = user_login;
        this.user_kind = user_kind;
    }
}
