/*
 * Carries several reference dictionaries in one response, with a version number alongside them.
 */
package com.calrero.bhb.net.result;

import com.calrero.bhb.model.NameCodeForm;
import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;
import java.util.Map;

/**
 * Description：获取常用基础数据如薪资结构等
 */
public class CommonDataResult extends BaseResult {
    public Data data;
    public class Data{
        public int version;
        public List<NameCodeForm> eduLevel;
        public List<NameCodeForm> industry;
        public List<NameCodeForm> jobTitle;
        public List<NameCodeForm> dqChina;
        public List<NameCodeForm> dqForeign;
        public List<NameCodeForm> salaryStructure;
        public List<NameCodeForm> holidayWelfare;
        public List<NameCodeForm> liveWelfare;
        public List<NameCodeForm> trafficWelfare;
        public List<NameCodeForm> socialWelfare;
        public List<NameCodeForm> language;
        /**
         * The four Source maps key NameCodeForm entries by string, giving direct lookup for
         * jobTitle, dqChina, dqForeign and industry next to their lists; the other categories come
         * only as lists.
         */
        public Map<String,NameCodeForm> jobTitleSource;
        public Map<String,NameCodeForm> dqChinaSource;
        public Map<String,NameCodeForm> dqForeignSource;
        public Map<String,NameCodeForm> industrySource;
    }
}
