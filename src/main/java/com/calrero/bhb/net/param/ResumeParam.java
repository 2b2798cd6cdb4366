/*
 * Carries one long usercId, set by the constructor, for a resume request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class ResumeParam extends BaseParamBean{
    @Param public long usercId;

    public ResumeParam(long usercId) {
        this.usercId = usercId;
    }
}
