/*
 * Plain resume summary with name, sex, company, work years, job title name, resDqName, education,
 * ids and a url.
 */
package com.calrero.bhb.net.result;

public class ResumeInfo{
	public String resName;
	public String resSex;
	public long usercId;
	public String resCompany;
	public String resWorkYears;
	public String resJobtitleName;
	public String resDqName;
	public String resEdulevelName;
	public String resId;
	public String url;

}
