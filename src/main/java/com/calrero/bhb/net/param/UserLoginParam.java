/*
 * Holds a login and a password and has no constructor, so callers assign both fields directly.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class UserLoginParam extends BaseParamBean {
	@Param
	public String userLogin;
	@Param
	public String pwd;

}
