/*
 * Carries one boolean flag, isOpen, set by the constructor for a notification setting.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class NotificationParam extends BaseParamBean{
    @Param public boolean isOpen;
    public NotificationParam(boolean isOpen) {
        this.isOpen = isOpen;
    }
}
