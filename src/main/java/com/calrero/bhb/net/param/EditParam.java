/*
 * Carries one long job id, set by the constructor, for an edit request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class EditParam extends BaseParamBean{
    @Param public long jobId;

    public EditParam(long jobId) {
        this.jobId = jobId;
    }
}
