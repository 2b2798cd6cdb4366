/*
 * Pairs a keyword with a type code drawn from four string constants; the one-argument constructor
 * leaves type at DEFAULT, "0".
 */
package com.calrero.bhb.event;

public class KeyWordEvent {
    public String keyWord;
    public String type = DEFAULT;

    public static final String DEFAULT = "0";
    public static final String JOB = "1";
    public static final String JOB_NAME = "2";
    public static final String COM_NAME = "3";

    public KeyWordEvent(String keyword) {
        keyWord = keyword;
    }

    public KeyWordEvent(String keyword, String type) {
        keyWord = keyword;
        this.type = type;
    }
}
