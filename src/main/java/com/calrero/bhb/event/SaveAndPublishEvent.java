/*
 * Holds one int type code, set once by the constructor.
 */
package com.calrero.bhb.event;

public class SaveAndPublishEvent {
    public int type;

    public SaveAndPublishEvent(int type) {
        this.type = type;
    }
}
