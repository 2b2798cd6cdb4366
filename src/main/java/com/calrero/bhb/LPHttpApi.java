/*
 * Holds the server base addresses and the endpoint paths of the HTTP API. Each path starts with
 * "/" and each host has no trailing slash, so a request URL is formed by appending a path to one
 * of the two hosts. The hosts and a few paths are non-final statics that can be reassigned at
 * runtime, so any such change affects every later request that reads them.
 */
package com.calrero.bhb;

public class LPHttpApi {

	/**
	 * Not final, so code elsewhere may point the app at another host; every URL built afterwards
	 * uses the new value.
	 */
	public static String API_PASSPORT = "https://passport.example";
	public static String API_LEITING = "https://app-api.example";

	public static final String URL_LOGIN = "/appbh/login.json";
	public static final String AUTO_LOGIN = "/appbh/autologin.json";
	public static final String URL_GET_CODE = "/user/sendCheckCode4Security.json";
	public static final String URL_CHECK_TELE = "/user/checkTel4Security.json";
	public static final String URL_LOGOUT = "/user/logout.json";
	/**
	 * Unlike most paths, this one is mutable, along with URL_RECEIVE_MSG, URL_SEND_MSG and
	 * BIND_CHAT_USERID below.
	 */
	public static String URL_JOB_LIST = "/job/list.json";
	public static final String URL_GET_PHONE = "/user/getUserSensitive.json";
	public static final String URL_GET_RED_POINT = "/user/getRedPoint.json";
	public static final String URL_USER_INFO = "/user/getUserInfo.json";
	public static final String URL_CLEAR_RED_POINT = "/user/clearRedPoint.json";
	public static final String URL_JOB_STATUS = "/job/getJobStatuses.json";
	public static final String URL_GET_EMAILS = "/job/dictionary/getEmails.json";
	public static final String URL_SAVE_DRAFT = "/job/save.json";
	public static final String URL_B_H_PUBLISH = "/job/publish.json";
	public static final String URL_COMPANY = "/job/dictionary/getJobHcomps.json";
	public static final String URL_GET_DEPT = "/job/dictionary/getDepartments.json";
	public static final String URL_ADDDEPT = "/job/addDept.json";
	public static final String URL_GET_ADD_INFO = "/job/getAddInfo.json";
	public static final String URL_GET_EDIT_INFO = "/job/getEditInfo.json";
	public static final String URL_REFRESH_ALL = "/job/refreshAll.json";

	/**
	 * Paths under /common, /bi, /im, /resume, /recommend, /resumesearch and /article follow the
	 * same host-plus-path pattern as the /user and /job paths above.
	 */
	public static final String VERSION_UPDATE = "/common/update.json";
	public static final String URL_GENERATE_UUID = "/common/generate-uuid.json";
	public static final String URL_SAVE_GETUI_ID = "/user/registPushToken.json";
	public static String URL_RECEIVE_MSG = "/im/handleReceive.json";
	public static String URL_SEND_MSG = "/im/handleSend.json";
	public static String BIND_CHAT_USERID = "/im/getEMToken.json";
	public static final String BIND_CHAT_EM = "/im/getUsercInfos.json";
	public static final String BIND_CHAT_US = "/im/getUsercInfos4UserId.json";
	public static final String URL_JOB_INFO = "/im/getJobInfo.json";
	public static final String URL_RESUME_INFO = "/im/getResumeInfo.json";
	public static final String APPC_VF = "";
	public static final String URL_CV = "/resume/listApplyResume.json";
	public static final String URL_JOBKIND_CV = "/resume/listJob4Select.json";
	public static final String URL_RECOMMEND = "/recommend/listRecommendResume.json";
	public static final String URL_JOBKIND_RECOMMEND = "/recommend/listJob4Select.json";
	public static final String URL_SEND_EMAIL = "/resume/forwardResume4Email.json";
	public static final String URL_GET_EMAIL_INFO = "/resume/getForwardResumeInfo4Email.json";
	public static final String URL_SEARCH = "/resumesearch/search.json";
	public static final String URL_FINAL_DICTIONARIES = "/job/dictionary/getFinalDictionaries.json";
	public static final String URL_START_APP = "/bi/appStart.json";
	public static final String URL_SYSTEM_MSG = "/article/list.json";
	public static final String URL_SEARCH_DICTIONARY = "/resumesearch/dictionary/getFinalDictionaries.json";
	public static final String URL_SEARCH_SUGGESTION = "/resumesearch/suggest.json";
	public static final String URL_GET_JOB_TAGS = "/job/dictionary/getJobTags.json";
	public static final String URL_TLOG = "/bi/tlog.json";
	public static final String URL_GET_NOTIFICATION = "/user/getNotification.json";
	public static final String URL_SET_NOTIFICATION = "/user/setNotification.json";
	public static final String URL_FEEDBACK = "/user/feedback.json";


}
