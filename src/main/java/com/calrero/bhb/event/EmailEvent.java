/*
 * Holds a list of EJobEmailForm entries in mData, stored as given by the caller.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.net.result.publish.EJobEmailForm;

import java.util.List;

public class EmailEvent {
    public List<EJobEmailForm> mData;

    public EmailEvent(List<EJobEmailForm> data) {
        mData = data;
    }
}
