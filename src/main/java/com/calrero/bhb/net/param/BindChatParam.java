/*
 * Carries one int user id as a BaseParamBean; there is no constructor, so bindUserId stays 0 until
 * it is set.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class BindChatParam extends BaseParamBean{
    @Param public int bindUserId;
}
