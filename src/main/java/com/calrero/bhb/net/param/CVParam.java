/*
 * Holds a long job id, an int type and a page number for a paged request, and the constructor sets
 * all three.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class CVParam extends BaseParamBean{
    @Param public long jobId;
    @Param public int type;
    @Param public int currentPage;

    public CVParam(long jobId, int type, int currentPage) {
        this.jobId = jobId;
        this.type = type;
        this.currentPage = currentPage;
    }
}
