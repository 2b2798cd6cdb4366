/*
 * Holds one message title string in msgTitle, set by the constructor.
 */
package com.calrero.bhb.event;

public class SystemMsgTitleEvent {
    public String msgTitle;

    public SystemMsgTitleEvent(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
