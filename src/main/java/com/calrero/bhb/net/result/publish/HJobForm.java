/*
 * Plain holder for the job form carried by HJobFormResult: public mutable fields only, no logic,
 * and each object or list field stays null unless set. It follows BJobForm's layout of display
 * strings beside codes, but uses ArrayList for several lists. It adds closedate with closedateMin
 * and closedateMax as strings, comp with compCode, a memo, and holidaywelfare, livewelfare,
 * socialwelfare and trafficwelfare entries as KeyValueForm pairs.
 */
package com.calrero.bhb.net.result.publish;

import java.util.ArrayList;
import java.util.List;

public class HJobForm {

    public long jobId;
    public String jobName;
    public String jobTitle;
    public List<String> jobTitleCodes;
    public String dq;
    public List<String> dqCodes;
    public int dqMaxLimit;
    public String closedateMin;
    public String closedateMax;
    public String closedate;

    public String industry;
    public ArrayList<String> industryCodes;

    public String subordinate;
    public String language;
    public ArrayList<KeyValueForm> languageCodes;

    public String salaryLow;
    public String salaryHigh;
    public ArrayList<KeyValueForm> salstructure;

    public String ageLow;
    public String ageHigh;
    public String workyears;
    public String edulevel;
    public String edulevelCode;
    public String sex;

    public ArrayList<KeyValueForm> holidaywelfare;
    public ArrayList<KeyValueForm> livewelfare;
    public KeyValueForm trafficwelfare;
    public ArrayList<KeyValueForm> socialwelfare;

    public String dept;
    public String comp;
    public String compCode;
    public String memo;
    public String describe;
    public boolean isFilterApply;
    public boolean isTz;
    public boolean isPrivacy;

    public String special;

    public String report;

    public KeyValueForm mainButton;
    public KeyValueForm lessButton;

    public List<String> notEditFields;
}
