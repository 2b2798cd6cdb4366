/*
 * Response type whose data bundles NameCodeForm lists for dq, workYear, eduLevel and updateDate.
 * It also holds a dqSource map keyed by string and an int version.
 */
package com.calrero.bhb.net.result.search;

import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;
import java.util.Map;

public class SearchDataResult extends BaseResult {

    public Data data;

    public class Data {

        public List<NameCodeForm> dq;
        public Map<String, NameCodeForm> dqSource;
        public List<NameCodeForm> workYear;
        public List<NameCodeForm> eduLevel;
        public List<NameCodeForm> updateDate;
        public int version;
    }
}
