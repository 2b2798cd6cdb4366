/*
 * Response whose data carries a single sign string.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class IMSendResult extends BaseResult {
    public Data data;

    public class Data{
        public String sign;
    }
}
