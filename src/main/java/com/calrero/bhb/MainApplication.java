package com.calrero.bhb;

import android.app.Application;
import android.content.Context;

import com.calrero.bhb.model.StartModel;
import com.calrero.bhb.util.CommonDataManager;
import com.calrero.swift.application.SwiftApplication;
import com.calrero.swift.httpclient.inters.ParamHandler;

/**
 * The application: at start it fills the request's common params, loads the dictionaries, gets a
 * device uuid, and reports the first launch.
 */
public class MainApplication extends SwiftApplication {

    /**
     * Null until onCreate runs.
     */
    private static MainApplication sApplication;

    public static Application getApplication() {
        return sApplication;
    }

    public static Context getAppContext() {
        return SwiftApplication.getAppContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set straight after super, so the start-up calls below can already use getApplication().
        sApplication = this;
        LPInfo.init(this);
        ParamHandler.initParam(Constant.CLIENT_ID, Constant.DEV_TYPE);
        CommonDataManager.getInstance().initDatas();
        Global.getUUIDSync();
        // Runs last, after the common params and dictionaries are set up.
        new StartModel(this).startApp();
    }
}
