/*
 * Hands out one CreateDao per entity class, cached in a static map, and each one serves the
 * ORMLite Dao for its own class from the common database. Every method fetches the helper again
 * through DBHelperFactory. As a result, deleteTable and closeDB act on the one shared common
 * helper and not on a per-instance connection.
 */
package com.calrero.bhb.db;

import com.j256.ormlite.dao.Dao;
import com.calrero.swift.db.CommonBaseDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建所有的dao实例
 */
public class CreateDao extends CommonBaseDao {

    /**
     * Keyed by entity class and read or written only inside the synchronized getInstance; entries
     * are never removed.
     */
    private static final Map<Class, CreateDao> instances = new HashMap<>();
    private final Class daoClass;

    private CreateDao(Class clazz) {
        daoClass = clazz;
    }

    /**
     * One instance per class, so each caller's getDao serves the class that caller asked for.
     */
    public static synchronized CreateDao getInstance(Class clazz) {
        if (clazz == null) {
            throw new NullPointerException("class must not be null");
        }
        CreateDao instance = instances.get(clazz);
        if (instance == null) {
            instance = new CreateDao(clazz);
            instances.put(clazz, instance);
        }
        return instance;
    }

    @Override
    public Dao getDao() {
        // Because of this call, any CreateDao instance closed through closeDB closes the helper
        // used by every other instance.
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
