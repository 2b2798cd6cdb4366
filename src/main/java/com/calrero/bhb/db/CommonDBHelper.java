/*
 * Shared database helper for the "common" database at schema version 2. getHelper hands out one
 * lazily created instance for the whole process. onCreate and onUpgrade are empty, so this helper
 * creates and migrates no tables itself.
 */
package com.calrero.bhb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.calrero.swift.db.BaseDBHelper;

/**
 * 所有用户共用的通用数据库
 */
public class CommonDBHelper extends BaseDBHelper {

    private static final String TAG = CommonDBHelper.class.getName();

    // normal instance
    private static CommonDBHelper mInstance;

    // 仅用于数据库升级用，平时禁止更改这个值
    private static final int DB_VERSION = 2;

    private static final String DB_NAME = "common";

    /**
     * Synchronized so that concurrent first calls build only one helper. Once the instance exists,
     * the context passed in is checked for null but otherwise ignored.
     */
    public static synchronized CommonDBHelper getHelper(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        if (mInstance == null) {
            mInstance = new CommonDBHelper(context);
        }
        return mInstance;
    }

    private CommonDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

}
