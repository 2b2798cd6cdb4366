/*
 * Paged department list: data gives hasMore, the current page, a total count and the NameCodeForm
 * entries.
 */
package com.calrero.bhb.net.result;

import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.ArrayList;

/**
 * Description： 部门结果集
 */
public class GetDepartRessult extends BaseResult {

    public Data data;

    public class Data {
        public boolean hasMore;
        public int currentPage;
        public int totalCount;
        public ArrayList<NameCodeForm> list;
    }
}
