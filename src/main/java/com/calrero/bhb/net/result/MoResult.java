/*
 * Response whose data holds one isSentMo flag.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class MoResult extends BaseResult{
	
	public Data data;
	
	public class Data{
		public boolean isSentMo;
	}


}
