/*
 * Holds one description string in desc, set by the constructor.
 */
package com.calrero.bhb.event;

public class JobDecEvent {
    public String desc;

    public JobDecEvent(String desc) {
        this.desc = desc;
    }
}
