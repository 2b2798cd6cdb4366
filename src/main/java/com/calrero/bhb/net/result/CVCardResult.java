/*
 * Paged response of resume cards: data gives a hasMore flag and a list of CVInfo, each joining
 * personal and job details with an apply id, url, apply time and read state.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class CVCardResult extends BaseResult{
	public Data data;
	
	public class Data{
		public boolean hasMore;
		public List<CVInfo> list;
	}
	
	public class CVInfo{
		public String resPhoto;
		public String resName;
		public String resSex;
		public long usercId;
		public String jobTitle;
		public String resCompany;
		public String resWorkYears;
		public String resJobtitleName;
		public String resDqName;
		public String resId;
		public long applyId;
		
		public String url;
		public String applyTime;
		public boolean isRead;//是否查看过
		public String resEdulevelName;//学历
	}
	
	
	
	
}
