package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

/**
 * Identifies the job to edit by its id alone.
 */
public class EditParam extends BaseParamBean{
    @Parma public long jobId;

    public EditParam(long jobId) {
        this.jobId = jobId;
    }
}
