/*
 * Keeps the logged-in user in the local User table through an ORMLite Dao obtained from the shared
 * DBHelper. add replaces whatever row was there, queryCurrentUser reads the first row, and
 * deleteAll empties the table. Each SQLException is printed and swallowed, so callers never see a
 * database error; they see only a null result or a write that did not happen.
 */
package com.qualerex.dcyy.common.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.db.DBHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * 当前登录用户。表里最多只存一个用户。
 */
public class UserDao {
    private DBHelper helper;
    private Dao<User, Integer> userDao;
    private Context context;

    /**
     * A failure here is only printed, leaving userDao null.
     */
    public UserDao(Context context) {
        this.context = context;
        try {
            helper = DBHelper.getHelper(context);
            userDao = helper.getDao(User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存为当前用户，替换之前保存的用户
     */
    public void add(User user) {
        try {
            // Deleting every row before inserting keeps the table at one row. That is what lets
            // queryCurrentUser simply take the first row.
            userDao.deleteBuilder().delete();
            userDao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前用户，没有时返回 null
     */
    public User queryCurrentUser() {
        try {
            // This loads every row and returns the first. Because add clears the table before each
            // insert, that is the user stored most recently.
            List<User> users = userDao.queryForAll();
            if (users.size() > 0) {
                return users.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteAll() {
        try {
            userDao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
