package com.sellanor.common.data;

/**
 * One item of the keyboard's "+" panel: its icon and label.
 */
public class AppBean {

    /**
     * A drawable resource id; AppsAdapter treats 0 as no icon.
     */
    public final int icon;
    public final String label;

    public AppBean(int icon, String label) {
        this.icon = icon;
        this.label = label;
    }
}
