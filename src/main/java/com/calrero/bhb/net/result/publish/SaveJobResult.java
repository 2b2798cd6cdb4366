/*
 * Response type whose data holds msg and type strings and a long jobId.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class SaveJobResult extends BaseResult {

    public Data data;

    public class Data {

        public String msg;
        public String type;
        public long jobId;
    }
}
