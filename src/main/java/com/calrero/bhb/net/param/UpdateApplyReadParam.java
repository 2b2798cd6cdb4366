/*
 * Carries one long applyId, set by the constructor, for marking an apply as read.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class UpdateApplyReadParam extends BaseParamBean {
    @Param
    public long applyId;

    public UpdateApplyReadParam(long applyId) {
        this.applyId = applyId;
    }
}
