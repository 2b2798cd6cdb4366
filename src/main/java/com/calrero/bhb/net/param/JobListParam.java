package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

public class JobListParam extends BaseParamBean {

    @Parma public int statusCode;
    @Parma public int currentPage;

    /**
     * Constructor order is currentPage then statusCode, the reverse of the field order, so calls
     * must match it.
     */
    public JobListParam(int currentPage, int statusCode) {
        this.currentPage = currentPage;
        this.statusCode = statusCode;
    }
}
