/*
 * Keeps HistoryLable rows in the ORMLite table reached through DBHelper, with save, read-all and
 * delete-all. The Dao is fetched once in the constructor. SQL errors are printed and swallowed, so
 * queryAll returns null on failure and the write methods fail silently.
 */
package com.qualerex.dcyy.common.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.qualerex.dcyy.common.bean.entity.HistoryLable;
import com.qualerex.dcyy.common.db.DBHelper;

import java.sql.SQLException;
import java.util.ArrayList;

public class HistoryLableDao {
    private DBHelper helper;
    private Dao<HistoryLable, Integer> hitoryDao;
    private Context context;

    public HistoryLableDao(Context context) {
        this.context = context;
        try {
            helper = DBHelper.getHelper(context);
            hitoryDao = helper.getDao(HistoryLable.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void add(HistoryLable history) {
        try {
            // Inserts a new row, or updates the one that shares this object's id.
            hitoryDao.createOrUpdate(history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delAll(){
        try {
            ArrayList<HistoryLable> history = (ArrayList<HistoryLable>) hitoryDao.queryForAll();
            for (HistoryLable h : history){
                // Rows are removed one at a time; an empty table makes the loop a no-op.
                hitoryDao.delete(h);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<HistoryLable> queryAll(){
        ArrayList<HistoryLable> historyLables = null;
        try {
            historyLables = (ArrayList<HistoryLable>) hitoryDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return historyLables;
    }
}
