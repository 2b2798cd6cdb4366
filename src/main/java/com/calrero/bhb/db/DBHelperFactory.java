/*
 * Builds database helpers from the application context: one shared common database, and one
 * per-user database named after the current user id.
 */
package com.calrero.bhb.db;

import com.calrero.bhb.Global;
import com.calrero.bhb.MainApplication;
import com.calrero.swift.db.BaseDBHelper;

/**
 * db帮助类创建器
 */
public class DBHelperFactory {

    // 通用数据库
    public static BaseDBHelper createCommonDBHelper() {
        return CommonDBHelper.getHelper(MainApplication.getApplication());
    }

    // 为不同的用户提供不同的数据库
    public static BaseDBHelper createUserDBHelper() {
        return UserDBHelper.getHelper(MainApplication.getApplication(), createDBName());
    }

    /**
     * 创建数据库的名称，现在用userid表示
     */
    private static String createDBName() {
        // The user id is turned into text for the name, so the user database switches whenever
        // that id changes.
        return String.valueOf(Global.getUserId());
    }
}
