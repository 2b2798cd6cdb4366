/*
 * Result of the script request; JSSafeWebView runs data.c and reports data.v as its version.
 */
package com.calrero.bhb.widget;

import com.calrero.swift.httpclient.bean.result.BaseResult;

public class JSResult extends BaseResult {
	/** js数据 */
	public Data data;

	public static class Data {
		/** js内容 */
		public String c;
		/** js版本号 */
		public String v;
	}
}
