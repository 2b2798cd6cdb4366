package com.calrero.bhb;

/**
 * CLIENT_ID and DEV_TYPE go to ParamHandler.initParam in MainApplication.onCreate.
 */
public class Constant {

    /** The app's client id, sent with every request. */
    public static final int CLIENT_ID = 3;
    /** Device type sent with every request: Android. */
    public static final int DEV_TYPE = 1;
    /** The app's name in user agents. */
    public static final String PROJECT_NAME = "bhb";
}
