/*
 * Holds one string, stored as given in the public field mData.
 */
package com.calrero.bhb.event;

public class AddressEvent {
    public String mData;

    public AddressEvent(String data) {
        mData = data;
    }
}
