/*
 * Carries a resId along with the address, title, content and sign name of an email, all of them
 * strings set by the constructor.
 */
package com.calrero.bhb.net.param;

import com.calrero.swift.httpclient.bean.param.BaseParamBean;
import com.calrero.swift.httpclient.bean.param.Param;

public class SendEmailParam extends BaseParamBean{
    @Param public String resId;
    /**
     * Only resId is public; these four fields are package-private, so code outside this package
     * fills them only through the constructor.
     */
    @Param String mailAddrs;
    @Param String mailTitle;
    @Param String mailContent;
    @Param String mailSignName;

    public SendEmailParam(String resId, String mailAddrs, String mailTitle, String mailContent, String mailSignName) {
        this.resId = resId;
        this.mailAddrs = mailAddrs;
        this.mailTitle = mailTitle;
        this.mailContent = mailContent;
        this.mailSignName = mailSignName;
    }
}
