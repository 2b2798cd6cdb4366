/*
 * Response whose data wraps a list of strings, with toString overrides that print null for absent
 * parts.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class GetEmailsResult extends BaseResult {

	public Data data;
	
	public class Data {
		@Override
		public String toString() {
			return "Data{" +
					"list=" + (list == null ? "null" : list.toString()) +
					'}';
		}

		public List<String> list;
	}

	@Override
	public String toString() {
		// Nests the base class text and the data text, each checked for null first.
		return "FinalDictionariesResult{" +
				super.toString() +
				" , data=" + (data == null ? "null" : data.toString()) +
				'}';
	}
}
