package com.calrero.bhb.net.param.search;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

public class SearchDataParam extends BaseParamBean{
	@Parma
	public int version;
	
	/**
	 * version is sent as given; the shown code does not check its range.
	 */
	public SearchDataParam(int version) {
		this.version = version;
	}
}
