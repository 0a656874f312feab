/*
 * ORMLite helper that owns the dcyy.db SQLite file and its four tables. getHelper hands out one
 * shared instance per application Context, onCreate builds the tables, and onUpgrade drops and
 * rebuilds them. Classes such as UserDao get their Dao objects from this helper, so every table
 * change has to go through the lists here.
 */
package com.qualerex.dcyy.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.qualerex.dcyy.common.bean.entity.History;
import com.qualerex.dcyy.common.bean.entity.HistoryLable;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;

import java.sql.SQLException;

/**
 * 本地数据库：当前用户、搜索历史、历史标签、视频缓存
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DB_NAME = "dcyy.db";
    /**
     * Raising this number makes Android call onUpgrade on existing installs, which erases all four
     * tables and their rows.
     */
    private static final int DB_VERSION = 1;

    private static DBHelper instance;

    private final Context context;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * 每个 Application 一个实例
     */
    public static synchronized DBHelper getHelper(Context context) {
        // Keying on the application Context keeps the static instance from holding an Activity. It
        // also means every caller in the process gets the same helper.
        Context appContext = context.getApplicationContext();
        // A new helper is made only on first use or when the application Context has changed;
        // otherwise the existing one is returned.
        if (instance == null || instance.context != appContext) {
            instance = new DBHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, User.class);
            TableUtils.createTable(connectionSource, History.class);
            TableUtils.createTable(connectionSource, HistoryLable.class);
            TableUtils.createTable(connectionSource, VideoCacheBean.class);
        } catch (SQLException e) {
            // Rethrowing makes a failed table creation fail the open, instead of leaving the
            // caller with missing tables.
            throw new RuntimeException(e);
        }
    }

    /**
     * 升级时删表重建，本地数据都可以从服务器重新取得
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument makes dropTable ignore a table that does not exist, so the upgrade
            // still proceeds when some tables are absent.
            TableUtils.dropTable(connectionSource, User.class, true);
            TableUtils.dropTable(connectionSource, History.class, true);
            TableUtils.dropTable(connectionSource, HistoryLable.class, true);
            TableUtils.dropTable(connectionSource, VideoCacheBean.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreate everything after dropping it. A new entity class must be added both here and in
        // onCreate, or it will be lost on upgrade.
        onCreate(database, connectionSource);
    }
}
