package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

public class IMSendParam extends BaseParamBean {

    @Parma public String emUsername;
    @Parma public int  emType;
    @Parma public String message;

    /**
     * Arguments come in as message, emUsername, emType, which differs from the declaration order.
     */
    public IMSendParam(String message, String emUsername, int  emType)
    {
        this.emUsername = emUsername;
        this.message = message;
        this.emType=emType;
    }
}
