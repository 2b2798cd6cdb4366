/*
 * Response listing red point counters, each pairing a type number with its count.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

/**
 * Description： 红点统计数据
 */
public class RedPointResult extends BaseResult {
    public Data data;
    public class Data{
        public List<RedPointInfo> list;
    }

    public class RedPointInfo{
        public int redPointType;//1、企业信箱未读数据，2、每日一句，3、历史消息
        public int count;//数量
    }
}
