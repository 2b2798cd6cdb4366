/*
 * Carries a list of long user ids in one @Param field; the constructor stores the caller's list
 * reference, so later changes to that list show here.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

import java.util.List;

public class BindUserIdParam extends BaseParamBean {
    @Param
    public List<Long> userIds;

    public BindUserIdParam(List<Long> userIds) {
        this.userIds = userIds;
    }
}
