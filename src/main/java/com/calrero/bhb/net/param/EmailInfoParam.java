/*
 * Carries one resId string, set by the constructor, for an email-info request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class EmailInfoParam extends BaseParamBean {
    @Param public String resId;

    public EmailInfoParam(String resId) {
        this.resId = resId;
    }
}
