/*
 * Carries one int version number as the only @Param field of a common-data request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class CommonDataParams extends BaseParamBean {
    @Param public int version;

    public CommonDataParams(int version) {
        this.version = version;
    }
}
