/*
 * Response type whose data holds a SearchResultInfo list and a hasMore flag.
 */
package com.calrero.bhb.net.result.search;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class SearchResult extends BaseResult {

    public Data data;

    public class Data {

        public boolean hasMore;
        public List<SearchResultInfo> list;
    }
}
