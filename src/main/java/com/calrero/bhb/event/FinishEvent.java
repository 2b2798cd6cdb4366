/*
 * Holds one int type code, set once by the constructor.
 */
package com.calrero.bhb.event;

public class FinishEvent {
    public int type;

    public FinishEvent(int type) {
        this.type = type;
    }
}
