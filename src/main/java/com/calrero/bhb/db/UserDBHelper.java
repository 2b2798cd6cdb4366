/*
 * Per-user database helper that keeps a single instance, named "tongdao_" plus the given name.
 * getHelper first closes and drops the current instance when its database name differs from the
 * requested one, so a change of user opens that user's database on the next call. onCreate creates
 * the UserSimpleInfo table. onUpgrade drops that table and recreates it, so an upgrade discards
 * the stored rows.
 */
package com.calrero.bhb.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.swift.db.BaseDBHelper;

/**
 * 为不同用户准备的用户数据库
 */
public class UserDBHelper extends BaseDBHelper {

    private static final String TAG = UserDBHelper.class.getName();

    // normal instance
    private static UserDBHelper mInstance;

    // 仅用于数据库升级用，平时禁止更改这个值
    private static final int DB_VERSION = 6;

    private static final String DB_NAME_PREFIX = "tongdao_";

    private static final String DB_NAME = "tongdao";

    /**
     * @param dbName
     *            仅是dbName，不含前缀
     */
    public static synchronized UserDBHelper getHelper(Context context, String dbName) {
        dbName = DB_NAME_PREFIX + dbName;

        // 如果当前有数据库，但是名字和现在不符则断开，然后置null
        closeCurDB(getCompleteDBName(dbName));

        if (context == null) {
            throw new IllegalArgumentException("Context is null");
        }
        if (mInstance == null) {
            // Only reached with a null instance when none exists yet or closeCurDB just dropped a
            // mismatched one; dbName already carries the prefix here.
            mInstance = new UserDBHelper(context, dbName, DB_VERSION);
        }

        return mInstance;
    }

    private static void closeCurDB(String dbName) {
        // An open helper is closed before the reference is cleared, so the old user's connection
        // is released and not just forgotten.
        if (mInstance != null && !mInstance.getDatabaseName().equals(dbName)) {
            if (mInstance.isOpen()) {
                mInstance.close();
            }
            mInstance = null;
        }
    }

    private UserDBHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // 创建表格
            TableUtils.createTableIfNotExists(connectionSource, UserSimpleInfo.class);
        } catch (Exception e) {
            // Errors are logged and not rethrown, so helper creation continues even if the table
            // could not be created.
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
            ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // 删除表格
            TableUtils.dropTable(connectionSource, UserSimpleInfo.class, true);

            // 重新创建表格
            onCreate(database, connectionSource);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

}
