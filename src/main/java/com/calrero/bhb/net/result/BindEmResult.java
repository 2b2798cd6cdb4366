/*
 * Response whose data carries an emName and emPassword pair with the userId, plus the user's name,
 * sex and photo.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class BindEmResult extends BaseResult {

	public Data data;

	public class Data {
		public String emName;
		public String emPassword;
		public long userId;

		public String name;
		public String sex;
		public String photo;
	}
}
