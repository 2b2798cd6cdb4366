/*
 * Holds one push token string and has no constructor, so callers assign pushToken directly.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SaveGetuiIdParam extends BaseParamBean {

    @Param
    public String pushToken;
}
