/*
 * Paged list of Parcelable JobInfo entries with hasMore, page number and total count.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class JobListResult extends BaseResult{
	
	public JobListInfo data;
	
	public class JobListInfo{
		public boolean hasMore;
		public int currentPage;
		public int totalCount;
		public List<JobInfo> list;
	}

}
