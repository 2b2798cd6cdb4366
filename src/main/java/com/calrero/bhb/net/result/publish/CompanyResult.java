/*
 * Response type whose data object holds a list of NameCodeForm entries, the same shape as
 * BJobAdvantageResult.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.ArrayList;

public class CompanyResult extends BaseResult {

    public Data data;

    public class Data {
        public ArrayList<NameCodeForm> list;
    }
}
