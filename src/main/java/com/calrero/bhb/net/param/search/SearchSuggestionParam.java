/*
 * Parameter bean for a suggestion lookup, carrying only the typed keyword as its @Param field.
 */
package com.calrero.bhb.net.param.search;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SearchSuggestionParam extends BaseParamBean {

	@Param
	public String keyWord;

	public SearchSuggestionParam(String keyWord) {
		this.keyWord = keyWord;
	}
}
