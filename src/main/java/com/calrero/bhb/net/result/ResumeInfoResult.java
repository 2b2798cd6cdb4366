/*
 * Response whose data is a single ResumeInfo.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class ResumeInfoResult extends BaseResult{
    public ResumeInfo data;
}
