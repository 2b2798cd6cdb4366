package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

/**
 * Carries only the resource id whose email info is requested.
 */
public class EmailInfoParam extends BaseParamBean {
    @Parma public String resId;

    public EmailInfoParam(String resId) {
        this.resId = resId;
    }
}
