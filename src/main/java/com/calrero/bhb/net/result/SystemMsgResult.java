/*
 * Paged list of system articles; each carries title, image, content, type, url, read count,
 * publish time and ShareInfo.
 */
package com.calrero.bhb.net.result;

import com.calrero.swift.httpclient.bean.result.BaseResult;

import java.util.List;

public class SystemMsgResult extends BaseResult{
	
	public Data data;
	
	public class Data{
		public boolean hasMore;
		public List<SystemMsgInfo> list;
	}

	public class SystemMsgInfo{
		public int articleId;
		public String title;
		public String image;
		public String content;
		public int type;//	否	文章类型：1、普通文章；2、促学文章
		public String url;//否	详情url，文章内容url，type类型是1时使用
		public int hitsNum;//否	阅读数量
		public String publishTime;//	否	发布时间
		public ShareInfo shareInfo;
	}
}
