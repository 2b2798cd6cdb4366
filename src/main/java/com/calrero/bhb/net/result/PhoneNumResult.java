/*
 * Response whose data gives a phone string and an isNotMineMessage string.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class PhoneNumResult extends BaseResult{

    public Data data;

    public class Data{
        public String phone;
        public String isNotMineMessage;
    }
}
