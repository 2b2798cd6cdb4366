/*
 * Carries the name of a department to add as the single @Param string field.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class DeparementAddParam extends BaseParamBean{
    @Param public String deptName;

    public DeparementAddParam(String deptName) {
        this.deptName = deptName;
    }
}
