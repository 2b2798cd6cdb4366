/*
 * Carries a message, its emUsername and an int emType for a send request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class IMSendParam extends BaseParamBean {

    @Param public String emUsername;
    @Param public int  emType;
    @Param public String message;

    /**
     * Arguments come as message, emUsername, emType rather than in field order, and because the
     * first two are both strings, swapping them still compiles.
     */
    public IMSendParam(String message, String emUsername, int  emType)
    {
        this.emUsername = emUsername;
        this.message = message;
        this.emType=emType;
    }
}
