/*
 * Request parameter bean carrying one version number, the only field marked @Param.
 */
package com.calrero.bhb.net.param.search;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SearchDataParam extends BaseParamBean{
	@Param
	public int version;
	
	public SearchDataParam(int version) {
		this.version = version;
	}
}
