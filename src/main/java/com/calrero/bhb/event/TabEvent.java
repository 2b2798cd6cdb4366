/*
 * Holds an int type; TYPE_READ_POINT, 0, is the one named value.
 */
package com.calrero.bhb.event;

public class TabEvent {
    public static final int TYPE_READ_POINT = 0;

    public int type;

    public TabEvent(int type) {
        this.type = type;
    }
}
