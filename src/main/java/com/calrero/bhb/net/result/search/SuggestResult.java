/*
 * Response type whose data holds a plain list of strings and a hasMore flag.
 */
package com.calrero.bhb.net.result.search;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class SuggestResult extends BaseResult {

    public Data data;

    public class Data {

        public boolean hasMore;
        public List<String> list;
    }
}
