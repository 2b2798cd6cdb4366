/*
 * Reads and writes UserSimpleInfo rows in the current user's database through one lazily created
 * instance. Each operation calls getDao, which asks DBHelperFactory for the user helper again, so
 * it targets whichever user database matches the user id at call time. Batch writes run inside
 * ORMLite callBatchTasks. The other methods print or log their errors instead of throwing; only
 * query(PreparedQuery) passes SQLException on to the caller.
 */
package com.calrero.bhb.db;

import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.calrero.bhb.net.result.UserSimpleInfo;
import com.calrero.swift.db.CommonBaseDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * dao层
 */
public class UserSimpleInfoDao extends CommonBaseDao {

    // 标记
    private static final String TAG = UserSimpleInfoDao.class.getName();

    private static UserSimpleInfoDao mInstance;

    public static synchronized UserSimpleInfoDao getInstance() {
        if (mInstance == null) {
            mInstance = new UserSimpleInfoDao();
        }
        return mInstance;
    }

    private UserSimpleInfoDao() {
    }

    @Override
    public Dao<UserSimpleInfo, Integer> getDao() {
        // The helper is looked up on every call, and UserDBHelper.getHelper may close and replace
        // the open helper first if the user id has changed.
        return DBHelperFactory.createUserDBHelper().getDao(UserSimpleInfo.class);
    }

    public List<UserSimpleInfo> query(PreparedQuery<UserSimpleInfo> stmt) throws SQLException {
        return getDao().query(stmt);
    }

    /**
     * Builds a single equality filter, key = value. It returns null, not an empty list, when the
     * query fails.
     */
    public List<UserSimpleInfo> query(String key, Object value) {
        List<UserSimpleInfo> list = null;
        try {
            QueryBuilder<UserSimpleInfo, Integer> qb = getDao().queryBuilder();
            qb.where().eq(key, value);
            PreparedQuery<UserSimpleInfo> selectedQuery = qb.prepare();
            list = query(selectedQuery);

        } catch (SQLException sqlException) {
           sqlException.getSQLState();
        }
        return list;
    }

    /**
     * Inserts the row or updates the row with the same id; a SQLException is only printed.
     */
    public void createOrUpdate(UserSimpleInfo user) {
        try {
            getDao().createOrUpdate(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量保存或更新数据
     * 
     * @param list
     *            需要保存的数据列表
     */
    public void createOrUpdate(final List list) {

        try {
            // Each element is cast to UserSimpleInfo inside the batch, so an element of another
            // type throws there; that exception is caught below and only printed.
            getDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UserSimpleInfo info = (UserSimpleInfo) iterator.next();
                        // getDao() is called for each item, so the user helper is looked up again
                        // for every row.
                        getDao().createOrUpdate(info);
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void deleteTable(Class classz) {
        DBHelperFactory.createUserDBHelper().clearTable(classz);
    }

    @Override
    public void closeDB() {
        DBHelperFactory.createUserDBHelper().close();
    }

    @Override
    public void addAll(final List list) {
        try {
            // Inserts each item with create, unlike the createOrUpdate batch above, which also
            // updates existing rows.
            getDao().callBatchTasks(new Callable<Void>() {

                @Override
                public Void call() throws Exception {
                    Iterator iterator = list.iterator();
                    while (iterator.hasNext()) {
                        UserSimpleInfo info = (UserSimpleInfo) iterator.next();
                        getDao().create(info);
                    }
                    return null;
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public List queryForAll() {
        // Starts as an empty list, so a failed query returns empty rather than null, unlike
        // query(key, value).
        List<UserSimpleInfo> dataList = new ArrayList<UserSimpleInfo>();
        try {
            dataList = getDao().queryForAll();
        } catch (SQLException e) {
            Log.e(TAG, e.getMessage());
        }
        return dataList;
    }
}
