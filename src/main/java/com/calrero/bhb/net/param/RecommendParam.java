/*
 * Carries a long job id and an int page number for a paged recommend request; the constructor sets
 * both.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class RecommendParam extends BaseParamBean {
    @Param public long jobId;
    @Param public int currentPage;

    public RecommendParam(long jobId, int currentPage) {
        this.jobId = jobId;
        this.currentPage = currentPage;
    }
}
