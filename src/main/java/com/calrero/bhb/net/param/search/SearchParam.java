/*
 * Builds the search request parameters: each constructor fills one nested ConditionForm, the
 * single @Param field, with either the fields of a list-page query or those of a keyword search.
 */
package com.calrero.bhb.net.param.search;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

/**
 * Description： ER 搜索 
 */
public class SearchParam extends BaseParamBean {

	@Param
	public ConditionForm conditionForm;

	/** 列表页面查询 */
	public SearchParam(long jobId, String type, int currentPage) {
		// Fields not passed here stay at their defaults, so keyWord, dq, workYear, eduLevel and
		// updateDate are null.
		conditionForm = new ConditionForm(jobId, type, currentPage);
	}

	/** 关键字搜索 */
	public SearchParam(String keyWord, int currentPage, String type,
			String dq, String workYear, String eduLevel, String updateDate) {
		// Here jobId stays 0; currentPage comes before type, the reverse of the list-page
		// constructor, so watch argument order when calling either one.
		conditionForm = new ConditionForm(keyWord, currentPage, type, dq,
				workYear, eduLevel, updateDate);
	}

	public class ConditionForm {
		public long jobId;
		public String type;
		public int currentPage;
		public String keyWord; 
		public String dq;
		public String workYear;
		public String eduLevel;
		public String updateDate;

		public ConditionForm(long jobId, String type, int currentPage) {
			this.jobId = jobId;
			this.type = type;
			this.currentPage = currentPage;
		}

		public ConditionForm(String keyWord, int currentPage, String type,
				String dq, String workYear, String eduLevel, String updateDate) {

			this.keyWord = keyWord;
			this.currentPage = currentPage;
			this.type = type;
			this.dq = dq;
			this.workYear = workYear;
			this.eduLevel = eduLevel;
			this.updateDate = updateDate;
		}

	}

}
