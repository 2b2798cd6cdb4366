package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

/**
 * Has no constructor, so callers set userLogin and pwd directly.
 */
public class UserLoginParam extends BaseParamBean {
	@Parma
	public String userLogin;
	@Parma
	public String pwd;

}
