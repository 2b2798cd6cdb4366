/*
 * Paged list of job status buckets, each with a code, name, operate type and count, plus constants
 * for the codes and operate types.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class JobStatusResult extends BaseResult {
	public Data data;

	public class Data {
		public boolean hasMore;
		public int currentPage;
		public int totalCount;
		public List<JobStatusInfo> list;
	}

	public class JobStatusInfo {
		//0发布中1审核中2审核失败3草稿4保密5暂停6结束
		public static final int CODE_FABUZHONG = 0;
		public static final int CODE_SHENGHE = 1;
		public static final int CODE_SHENGHE_SHIBAI = 2;
		public static final int CODE_CAOGAO = 3;
		public static final int CODE_BAOMI = 4;
		public static final int CODE_ZANTING = 5;
		public static final int CODE_JIESHU = 6;
		//职位状态,代表的具体操作含义:1:刷新全部，0:无
		public static final String OPERATE_NO = "0";
		public static final String OPERATE_REFRESH_ALL = "1";
		/**
		 * Compare statusCode against the CODE_ constants, and statusOperateType, a string, against
		 * OPERATE_NO or OPERATE_REFRESH_ALL.
		 */
		public int statusCode;//状态code码
		public String statusName;//状态名称
		public String statusOperateType;//职位状态,代表的具体操作含义:1:刷新全部，0:无
		public int statusCount;//某个状态下的猎头总数

		@Override
		public boolean equals(Object o) {
			// Equality uses only statusCode and statusName, so the same bucket with a new count
			// stays equal.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			JobStatusInfo that = (JobStatusInfo) o;

			if (statusCode != that.statusCode) return false;
			return !(statusName != null ? !statusName.equals(that.statusName) : that.statusName != null);

		}

		@Override
		public int hashCode() {
			// For statusCode 3 and a null statusName this gives 3, then 93.
			int result = statusCode;
			result = 31 * result + (statusName != null ? statusName.hashCode() : 0);
			return result;
		}

	}
}
