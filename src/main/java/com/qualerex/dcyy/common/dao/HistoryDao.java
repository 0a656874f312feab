/*
 * Stores and reads History rows through an ORMLite Dao that the constructor fetches from DBHelper,
 * so the constructor must run before any other method uses it. Writes go through createOrUpdate,
 * reads filter on one column each, and delAll loads every row and then deletes them one by one.
 * Every SQLException is printed and swallowed, so callers get a null list or a silent no-op
 * instead of an exception.
 */
package com.qualerex.dcyy.common.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.qualerex.dcyy.common.bean.entity.History;
import com.qualerex.dcyy.common.db.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;

public class HistoryDao {
    private DBHelper helper;
    /**
     * Set once in the constructor; if getDao throws, it is left null.
     */
    private Dao<History, Integer> hitoryDao;
    private Context context;

    public HistoryDao(Context context) {
        this.context = context;
        try {
            helper = DBHelper.getHelper(context);
            hitoryDao = helper.getDao(History.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(History history) {
        try {
            // ORMLite inserts a new row when none has this object's id, and updates the existing
            // row otherwise.
            hitoryDao.createOrUpdate(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<History> queryByType(Integer type) {
        QueryBuilder<History, Integer> queryBuilder = hitoryDao.queryBuilder();
        // Stays null when the query throws, and null is what the caller then receives.
        ArrayList<History> history = null;
        try {
            queryBuilder.where().eq("history_type", type);
            // false makes the order descending, so the newest history_date comes first.
            queryBuilder.orderBy("history_date", false);
            history = (ArrayList<History>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return history;
    }

    public ArrayList<History> queryByName(String name) {
        QueryBuilder<History, Integer> queryBuilder = hitoryDao.queryBuilder();
        ArrayList<History> history = null;
        try {
            queryBuilder.where().eq("history_name", name);
            history = (ArrayList<History>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return history;
    }

    public ArrayList<History> queryByUserId(int userId) {
        QueryBuilder<History, Integer> queryBuilder = hitoryDao.queryBuilder();
        ArrayList<History> history = null;
        try {
            queryBuilder.where().eq("history_userId", userId);
            history = (ArrayList<History>) queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return history;
    }


    public void delAll(){
        try {
            ArrayList<History> history = (ArrayList<History>) hitoryDao.queryForAll();
            for (History h : history){
                // Deletes one row per statement; if a delete throws, the loop stops and the
                // remaining rows stay in the table.
                hitoryDao.delete(h);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
