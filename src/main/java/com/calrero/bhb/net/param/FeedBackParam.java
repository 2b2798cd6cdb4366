/*
 * Carries one feedback text string in the context field, set by the constructor.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class FeedBackParam extends BaseParamBean {
    @Param public String context;

    public FeedBackParam(String context) {
        this.context = context;
    }
}
