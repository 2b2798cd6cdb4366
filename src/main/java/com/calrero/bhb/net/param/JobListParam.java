/*
 * Carries a page number and a status code, both ints.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class JobListParam extends BaseParamBean {

    @Param public int statusCode;
    @Param public int currentPage;

    /**
     * Takes currentPage first, although statusCode is declared first, so swapped arguments still
     * compile.
     */
    public JobListParam(int currentPage, int statusCode) {
        this.currentPage = currentPage;
        this.statusCode = statusCode;
    }
}
