/*
 * Paged list of job entries; the nested classes are static, so they need no enclosing
 * JobKindResult.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class JobKindResult extends BaseResult{
	
	public Data data;
	
	public static class Data{
		public boolean hasMore;
		public List<JobKindInfo> list;
	}
	
	public static class JobKindInfo{
		public long jobId;
		public String jobTitle;
		public String dqName;
		public int totalCount;
		public int applyCount;
		public String jobStatus;
		
		@Override
		public boolean equals(Object o) {
			// Two entries match on jobId, jobTitle and dqName only; counts and jobStatus are
			// ignored, so refreshed counts still compare equal.
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			
			JobKindInfo that = (JobKindInfo) o;
			
			if (jobId != that.jobId) return false;
			if (jobTitle != null ? !jobTitle.equals(that.jobTitle) : that.jobTitle != null)
				return false;
			return !(dqName != null ? !dqName.equals(that.dqName) : that.dqName != null);
			
		}
		
		@Override
		public int hashCode() {
			// Folds the long into an int, then mixes in the strings; for jobId 5 with both strings
			// null the steps give 5, 155, then 4805.
			int result = (int) (jobId ^ (jobId >>> 32));
			result = 31 * result + (jobTitle != null ? jobTitle.hashCode() : 0);
			result = 31 * result + (dqName != null ? dqName.hashCode() : 0);
			return result;
		}

	}
	
}
