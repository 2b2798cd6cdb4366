/*
 * Response whose static data class holds one isOpen flag.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class NotificationResult extends BaseResult {


    public Data data;

    public static class Data{
        public boolean isOpen;
    }
}
