/*
 * Response type carrying one HJobForm in data, beside BaseResult's fields.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class HJobFormResult extends BaseResult {

    public HJobForm data;
}
