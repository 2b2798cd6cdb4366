/*
 * Response whose data mirrors JobInfo's fields in a separate non-Parcelable class, with jobId held
 * as an int rather than a long.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class JobInfoResult extends BaseResult{
	
	public Data data;
	
	public class Data{
		public int jobId;
		public String jobTitle;//职位名称
		public String dqName;//工作地点
		public String eduLevelName;//学历
		public String workYears;//工作经验
		public String salary;//月薪
		public String company;
		public String url;
		public String jobKind;
		
		public ShareInfo shareInfo;
	}

}
