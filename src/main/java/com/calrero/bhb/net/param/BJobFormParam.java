/*
 * Wraps a single BJobForm in one @Param field so the form object can be passed as a BaseParamBean
 * for a request.
 */
package com.calrero.bhb.net.param;

import com.calrero.bhb.net.result.publish.BJobForm;
import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class BJobFormParam extends BaseParamBean {

    @Param
    public BJobForm jobForm;

    public BJobFormParam(BJobForm jobForm) {
        this.jobForm = jobForm;
    }
}
