/*
 * Carries one simInfo string, set by the constructor, for a start-up request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class StartAppParams extends BaseParamBean {
    @Param
    public String simInfo;

    public StartAppParams(String simInfo) {
        this.simInfo = simInfo;
    }
}
