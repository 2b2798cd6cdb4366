/*
 * Result base that adds message and status fields to the inherited result.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class BHBaseResult extends BaseResult {

    public String message;
    public int status;


    @Override
    public String toString() {
        // Built only from the inherited flag, msg and code fields.
        return "BaseResult [flag=" + flag + ", msg=" + msg + ", code=" + code
                + "]";
    }
}
