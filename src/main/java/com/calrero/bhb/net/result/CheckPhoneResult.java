/*
 * Response whose data holds two optional strings, so callers must allow either one to be null.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class CheckPhoneResult extends BaseResult {
	public Data data;

	public class Data {
		//选填	用户登录情况.可空
		public String userLoginType;
		//选填	用户的注册邮箱
		public String email;
	}
}
