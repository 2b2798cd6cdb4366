/*
 * Carries one int type value, set by the constructor, for a red-point clearing request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class ClearRedPointParams extends BaseParamBean{
    @Param public int type;

    public ClearRedPointParams(int type) {
        this.type = type;
    }
}
