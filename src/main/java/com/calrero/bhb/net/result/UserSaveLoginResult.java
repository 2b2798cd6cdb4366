/*
 * Response whose data reports a success flag and a user_id long.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class UserSaveLoginResult extends BaseResult {
    public Data data;
    public class Data{
        public boolean success;
        public long user_id;
    }
}
