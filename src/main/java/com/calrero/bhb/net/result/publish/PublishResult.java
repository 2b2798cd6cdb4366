/*
 * Response type whose static nested Data carries an int jobId, msg and type strings, a ShareInfo,
 * a url and a list of CVCardResult.CVInfo resumes.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.bhb.net.result.CVCardResult;
import com.calrero.bhb.net.result.ShareInfo;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class PublishResult extends BaseResult {

    public Data data;

    public static class Data {

        public int jobId;

        public String msg;

        public String type;

        public ShareInfo shareInfo;

        public String url;

        public List<CVCardResult.CVInfo> resumes;
    }
}
