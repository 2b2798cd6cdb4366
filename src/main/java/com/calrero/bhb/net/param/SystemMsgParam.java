/*
 * Carries only the page number for a paged system-message request.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SystemMsgParam extends BaseParamBean{
    @Param
    public int currentPage;

    public SystemMsgParam(int currentPage) {
        this.currentPage = currentPage;
    }
}
