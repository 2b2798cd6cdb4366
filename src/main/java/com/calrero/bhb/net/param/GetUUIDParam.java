/*
 * Holds three device strings and has no constructor, so callers assign each field directly and any
 * unset field stays null.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class GetUUIDParam extends BaseParamBean {
    @Param public String wlanMac;
    @Param public String additionalId;
    @Param public String imei;
}
