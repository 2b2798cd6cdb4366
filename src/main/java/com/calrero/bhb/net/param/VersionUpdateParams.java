package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

/**
 * The constructor argument apachId is stored as patchCode.
 */
public class VersionUpdateParams extends BaseParamBean {
    @Param
    public int patchCode;

    public VersionUpdateParams(int apachId) { patchCode = apachId;}
}
