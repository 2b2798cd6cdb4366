/*
 * Wraps a single HJobForm in one @Param field so the form object can be passed as a BaseParamBean.
 */
package com.calrero.bhb.net.param;

import com.calrero.bhb.net.result.publish.HJobForm;
import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class HJobFormParam extends BaseParamBean {

    @Param
    public HJobForm jobForm;

    public HJobFormParam(HJobForm jobForm) {
        this.jobForm = jobForm;
    }

}
