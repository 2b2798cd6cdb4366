/*
 * Response type that adds a data object holding a list of NameCodeForm entries to BaseResult.
 */
package com.calrero.bhb.net.result.publish;

import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.ArrayList;

public class BJobAdvantageResult extends BaseResult {

    public Data data;

    public class Data {

        public ArrayList<NameCodeForm> list;
    }
}
