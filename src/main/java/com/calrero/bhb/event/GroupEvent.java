/*
 * Holds one NameCodeForm item in mData, stored as given.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.model.NameCodeForm;

public class GroupEvent {
    public NameCodeForm mData;

    public GroupEvent(NameCodeForm data) {
        mData = data;
    }
}
