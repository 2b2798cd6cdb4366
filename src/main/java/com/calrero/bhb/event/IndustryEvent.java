/*
 * Holds one ArrayList of NameCodeForm items in mData, stored as passed by the caller.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.model.NameCodeForm;

import java.util.ArrayList;

public class IndustryEvent {
    public ArrayList<NameCodeForm> mData;

    public IndustryEvent(ArrayList<NameCodeForm> data) {
        mData = data;
    }
}
