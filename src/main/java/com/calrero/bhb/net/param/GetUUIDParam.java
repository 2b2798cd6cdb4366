package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Parma;

/**
 * Device identifiers with no constructor, so any field left unset stays null.
 */
public class GetUUIDParam extends BaseParamBean {
    @Parma public String wlanMac;
    @Parma public String additionalId;
    @Parma public String imei;
}
