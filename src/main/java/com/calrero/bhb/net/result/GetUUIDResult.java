/*
 * Response whose data carries a single uuid string.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class GetUUIDResult extends BaseResult{

    public Data data;

    public class Data{
        public String uuid;
    }
}
