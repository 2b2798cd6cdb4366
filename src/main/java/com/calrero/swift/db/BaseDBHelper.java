/*
 * Opens an ORMLite SQLite database named from dbName plus ".db" if missing. getDao and clearTable
 * turn ORMLite's checked SQLException into an unchecked IllegalStateException, so callers need no
 * try.
 */
package com.calrero.swift.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper under the app's databases; the file is named getCompleteDBName(dbName).
 */
public abstract class BaseDBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_SUFFIX = ".db";

    public BaseDBHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(context, getCompleteDBName(dbName), factory, dbVersion);
    }

    public static String getCompleteDBName(String dbName) {
        // Example: "user" becomes "user.db", and "user.db" stays as it is.
        return dbName.endsWith(DB_SUFFIX) ? dbName : dbName + DB_SUFFIX;
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) {
        try {
            return super.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Deletes every row of the table of that class.
     */
    public void clearTable(Class<?> clazz) {
        try {
            // Rows are removed but the table itself stays.
            TableUtils.clearTable(getConnectionSource(), clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
