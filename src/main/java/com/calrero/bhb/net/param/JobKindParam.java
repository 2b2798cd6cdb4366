/*
 * Carries only the page number for a paged job-kind request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class JobKindParam extends BaseParamBean {

    @Param public int currentPage;

    public JobKindParam(int currentPage) {
        this.currentPage = currentPage;
    }
}
