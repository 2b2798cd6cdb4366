/*
 * One entry of SearchResult's list: an int usercId, a string resId, and display strings such as
 * resName, resDqName and jobTitle, plus url and applyTime; no logic.
 */
package com.calrero.bhb.net.result.search;

public class SearchResultInfo {

    public int usercId;
    public String resId;
    public String jobTitle;
    public String resPhoto;
    public String resName;
    public String resWorkYears;
    public String resDqName;
    public String resEdulevelName;
    public String resCompany;
    public String resumeStatus;
    public String resSex;
    public String resJobtitleName;
    public String url;
    public String applyTime;
}
