package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

/**
 * Carries the version of common data the caller already holds.
 */
public class CommonDataParams extends BaseParamBean {
    @Parma public int version;

    public CommonDataParams(int version) {
        this.version = version;
    }
}
