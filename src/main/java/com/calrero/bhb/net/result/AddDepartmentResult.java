/*
 * Response wrapper whose data part carries only a department id string.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class AddDepartmentResult extends BaseResult {

    public Data data;

    public class Data {
        public String deptId;
    }

}
