package com.calrero.bhb.db;

import com.j256.ormlite.dao.Dao;
import com.calrero.swift.db.CommonBaseDao;

/**
 * 创建所有的dao实例
 */
public class CreateDao extends CommonBaseDao {

    private static CreateDao instance;
    private static Class daoClass;

    /**
     * The shared instance keeps only the last class passed in, so getDao serves whichever class
     * the most recent caller asked for.
     */
    public static synchronized CreateDao getInstance(Class clazz) {
        daoClass = clazz;
        // The null check runs after the assignment, so a null call still overwrites daoClass
        // before it throws.
        if (daoClass == null) {
            throw new NullPointerException("class must not be null");
        }
        if (instance == null) {
            instance = new CreateDao();
        }
        return instance;
    }

    @Override
    public Dao getDao() {
        // The helper is fetched on each call, so it always goes to the common singleton.
        return DBHelperFactory.createCommonDBHelper().getDao(daoClass);
    }

    @Override
    public void deleteTable(Class classz) {
        DBHelperFactory.createCommonDBHelper().clearTable(classz);
    }

    @Override
    public void closeDB() {
        DBHelperFactory.createCommonDBHelper().close();
    }
}
