/*
 * Carries one long job id, set by the constructor.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class JobParam extends BaseParamBean {
    @Param public long jobId;

    public JobParam(long jobId) {
        this.jobId = jobId;
    }
}
