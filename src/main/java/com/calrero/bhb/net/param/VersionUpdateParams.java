package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

/**
 * The patch code the app holds, sent with the version check.
 */
public class VersionUpdateParams extends BaseParamBean {
    @Param
    public int patchCode;

    public VersionUpdateParams(int patchCode) { this.patchCode = patchCode;}
}
