/*
 * Response with one int vf field directly on the result.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class VFResult extends BaseResult {
    public int vf;
}
