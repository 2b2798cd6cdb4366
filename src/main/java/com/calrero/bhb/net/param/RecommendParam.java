package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

/**
 * Paged recommendations for one job, where currentPage selects the page.
 */
public class RecommendParam extends BaseParamBean {
    @Parma public long jobId;
    @Parma public int currentPage;

    public RecommendParam(long jobId, int currentPage) {
        this.jobId = jobId;
        this.currentPage = currentPage;
    }
}
