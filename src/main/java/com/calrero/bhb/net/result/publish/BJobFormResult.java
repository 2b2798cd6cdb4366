/*
 * Response type carrying one BJobForm in data, beside BaseResult's fields.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class BJobFormResult extends BaseResult {
    public BJobForm data;
}
