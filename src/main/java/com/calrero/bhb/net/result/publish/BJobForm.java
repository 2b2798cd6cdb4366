/*
 * Plain holder for the job form carried by BJobFormResult.data. It has public mutable fields only,
 * with no validation and no defaults, so each object or list field stays null unless the parser
 * sets it. Several values come as a display string beside a code or code list, such as jobTitle
 * with jobTitleCodes, industry with industryCodes, tag with tagCodes and edulevel with
 * edulevelCode. Salaries and ages are kept as strings, not numbers.
 */
package com.calrero.bhb.net.result.publish;

import java.util.List;

public class BJobForm {

    public String jobName;
    public long jobId;
    public String jobTitle;
    public String dq;
    public String industry;
    public boolean isPrivacy;
    public boolean isFilterApply;
    public boolean isTz;
    public boolean isDiscuss;
    public String address;
    public List<String> jobTitleCodes;
    public int dqMaxLimit;
    public String subordinate;
    public List<String> dqCodes;
    public List<String> industryCodes;
    public String ageLow;
    public String ageHigh;
    public String workyears;
    public String edulevel;
    public String edulevelCode;
    public KeyValueForm mainButton;
    public String describe;
    public String tag;
    public String dept;
    public String special;
    public List<String> tagCodes;

    public String language;

    public String salaryLow;
    public String salaryHigh;
    public String salaryMonth;
    public String deptCode;

    public List<KeyValueForm> languageCodes;
    public KeyValueForm lessButton;
    public List<String> notEditFields;
    public String sex;
    public String feedbackPeriod;
    public String report;
    public List<EJobEmailForm> emailList;
    public String defaultEmail;
}
