/*
 * Response whose data is a single EmailInfo, reusing that Parcelable type directly.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class EmailInfoResult extends BaseResult {

    public EmailInfo data;
}
