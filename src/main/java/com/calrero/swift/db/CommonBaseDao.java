/*
 * Base for table access: the subclass supplies the ORMLite Dao, and the bulk insert and full read
 * wrap SQLException as IllegalStateException.
 */
package com.calrero.swift.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * A table's access: the subclass gives its Dao.
 */
public abstract class CommonBaseDao {

    public abstract Dao getDao();

    public abstract void deleteTable(Class classz);

    public abstract void closeDB();

    public void addAll(List list) {
        try {
            // Raw types: items of the wrong class for this Dao are only found out by ORMLite at
            // run time.
            getDao().create(list);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public List queryForAll() {
        try {
            return getDao().queryForAll();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
