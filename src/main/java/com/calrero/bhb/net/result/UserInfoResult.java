/*
 * Response whose data is a user profile: name, photo, id, job count, post name, ShareInfo, user
 * kind and url.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class UserInfoResult extends BaseResult {

	public UserInfo data;

	public class UserInfo {
		public String name;
		public String photo;
		public long userId;
		public int jobCount;
		public String postName;
		public ShareInfo shareInfo;

		public String userKind;//用户身份类型 ：猎头，非猎头
		public String url;//狩猎指数
	}
}
