/*
 * Holds one ArrayList of NameCodeForm items in mData, stored as passed.
 */
package com.calrero.bhb.event;

import com.calrero.bhb.model.NameCodeForm;

import java.util.ArrayList;

public class LgEvent {
    public ArrayList<NameCodeForm> mData;

    public LgEvent(ArrayList<NameCodeForm> data) {
        mData = data;
    }
}
