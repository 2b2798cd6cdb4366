/*
 * Plain data holder for a push message: a few top-level text fields and a nested CB with a jump
 * target and recipient details. Neither toString prints every field. CB's omits url, resId and tc.
 */
package com.calrero.bhb.model;

public class PushMsgModel {

	public String tl;
	public String mc;
	public String msgid;
	public CB cb;
	
	@Override
	public String toString() {
		// cb is printed under the label _additonParam, using CB's own toString.
		return "PushMsg [tl=" + tl + ", mc=" + mc + ", msgid=" + msgid + ", _additonParam=" + cb
				+ "]";
	}

	public static class CB {
		public String url;// 跳转的url
        public String resId; // 跳转ID
        public int mt;
        public int tc;
		public String uid;// 接收方聊者UID
		public String uk;// 接收方userKind
		public String icon;//图标

		@Override
		public String toString() {
			return "CB [mt=" + mt + ", uid=" + uid + ", uk=" + uk + ", icon=" + icon + "]";
		}
	}
}
