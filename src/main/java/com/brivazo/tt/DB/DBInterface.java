/*
 * Stores chat messages for the logged-in user in a SQLite file and reads them back as
 * MessageEntity objects. initDbHelp must run first, because db() throws until an OpenHelper
 * exists; close drops the helper and resets the login id. insertOrUpdateMessage finds its target
 * row either by row id or by the (session_key, msg_id) pair. query maps rows back into entities
 * and turns location rows into LocationMessage objects. The unique index that OpenHelper creates
 * enforces the same pair that the upsert looks up.
 */
package com.brivazo.tt.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.entity.LocationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录的本地库: 每个登录用户一个 SQLite 文件 (tt_登录id.db), 一张 Message 表.
 * 登录成功后由 IMLoginManager 调 initDbHelp 打开, 退出时 close. 所有 SQL 的值都以参数传入.
 */
public class DBInterface {

    /**
     * Raising this number makes onUpgrade drop and recreate the Message table on devices that hold
     * an older file.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "Message";

    private static DBInterface dbInterface = null;

    public static synchronized DBInterface instance() {
        if (dbInterface == null) {
            dbInterface = new DBInterface();
        }
        return dbInterface;
    }

    private DBInterface() {
    }

    private OpenHelper openHelper = null;
    /**
     * 0 means no user; it is compared against the incoming id to decide whether the open helper
     * can be kept.
     */
    private int loginUserId = 0;

    /**
     * 打开 loginId 的库; 已打开别的用户的库时先关掉
     */
    public synchronized void initDbHelp(Context ctx, int loginId) {
        if (openHelper != null) {
            // Same user and same application context: the open helper is reused, so repeated
            // logins do not reopen the file.
            if (loginUserId == loginId && openHelper.context == ctx.getApplicationContext()) {
                return;
            }
            // A different user or context gets the old helper closed before it is replaced, so the
            // previous file's connection is not left open.
            openHelper.close();
        }
        loginUserId = loginId;
        // Example: login id 42 names the file tt_42.db. SQLiteOpenHelper creates the file and runs
        // onCreate only on the first getWritableDatabase in db().
        openHelper = new OpenHelper(ctx.getApplicationContext(), "tt_" + loginId + ".db");
    }

    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
            openHelper = null;
        }
        // Because openHelper is null after this, any later initDbHelp opens a fresh helper,
        // whatever id it gets.
        loginUserId = 0;
    }

    /**
     * 没有登录 (库未打开) 时抛 RuntimeException, 调用方自行处理 (见 MessageSearchFragment)
     */
    private synchronized SQLiteDatabase db() {
        if (openHelper == null) {
            throw new RuntimeException("DBInterface#db is not opened, login first");
        }
        // The first call creates the table through onCreate; later calls return the already open
        // connection.
        return openHelper.getWritableDatabase();
    }

    /**
     * 保存消息: 有行 id 时更新那一行; 否则按 (会话, msgId) 更新已有的同一条消息, 没有则插入.
     * 返回行 id, 并写回 entity
     */
    public long insertOrUpdateMessage(MessageEntity entity) {
        // Fails with RuntimeException before login, before any values are collected.
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        values.put("msg_id", entity.getMsgId());
        values.put("from_id", entity.getFromId());
        values.put("to_id", entity.getToId());
        values.put("session_key", entity.getSessionKey());
        values.put("content", entity.getContent());
        values.put("msg_type", entity.getMsgType());
        values.put("display_type", entity.getDisplayType());
        values.put("status", entity.getStatus());
        values.put("created", entity.getCreated());
        values.put("updated", entity.getUpdated());
        long rowId;
        // When the entity already carries a row id, that row is updated in place. The same id is
        // returned and kept whether or not a row matched.
        if (entity.getId() != null) {
            rowId = entity.getId();
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(rowId)});
        } else {
            // -1 means no stored row was found for this message yet.
            rowId = -1;
            // Looks the message up by session and msgId, for example session "1_12" with msgId
            // 305. A message saved twice then updates one row instead of clashing with the unique
            // index.
            Cursor c = db.query(TABLE, new String[]{"_id"}, "session_key = ? AND msg_id = ?",
                    new String[]{entity.getSessionKey(), String.valueOf(entity.getMsgId())}, null, null, null);
            try {
                if (c.moveToFirst()) {
                    rowId = c.getLong(0);
                }
            } finally {
                c.close();
            }
            if (rowId == -1) {
                // insert returns the new row id, or -1 if the insert fails. Either value is
                // written back to the entity below.
                rowId = db.insert(TABLE, null, values);
            } else {
                db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(rowId)});
            }
        }
        // With the id written back, a later save of the same object takes the direct update path
        // and skips the lookup.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * 一个会话的全部消息, 按时间先后
     */
    public List<MessageEntity> loadSessionKeyMessage(String sessionKey) {
        // Returns an empty list when the session has no rows.
        return query("session_key = ?", new String[]{sessionKey});
    }

    /**
     * 全部会话的消息, 按时间先后
     */
    public List<MessageEntity> loadAllMessage() {
        return query(null, null);
    }

    private List<MessageEntity> query(String selection, String[] args) {
        List<MessageEntity> list = new ArrayList<>();
        // Sorted by created time, then by row id, so messages stored within the same second keep
        // their insertion order.
        Cursor c = db().query(TABLE, null, selection, args, null, null, "created ASC, _id ASC");
        try {
            while (c.moveToNext()) {
                MessageEntity entity = new MessageEntity();
                // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks the
                // named column.
                entity.setId(c.getLong(c.getColumnIndexOrThrow("_id")));
                entity.setMsgId(c.getInt(c.getColumnIndexOrThrow("msg_id")));
                entity.setFromId(c.getInt(c.getColumnIndexOrThrow("from_id")));
                entity.setToId(c.getInt(c.getColumnIndexOrThrow("to_id")));
                entity.setSessionKey(c.getString(c.getColumnIndexOrThrow("session_key")));
                entity.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                entity.setMsgType(c.getInt(c.getColumnIndexOrThrow("msg_type")));
                entity.setDisplayType(c.getInt(c.getColumnIndexOrThrow("display_type")));
                entity.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                entity.setCreated(c.getInt(c.getColumnIndexOrThrow("created")));
                entity.setUpdated(c.getInt(c.getColumnIndexOrThrow("updated")));
                // For location rows, the list gets the object that LocationMessage.parseFromDB
                // builds from the filled entity. Every other display type is added as the plain
                // entity.
                if (entity.getDisplayType() == DBConstant.SHOW_LOCATION_TYPE) {
                    list.add(LocationMessage.parseFromDB(entity));
                } else {
                    list.add(entity);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    private static class OpenHelper extends SQLiteOpenHelper {
        /**
         * Kept so initDbHelp can check whether the open file belongs to the same application
         * context.
         */
        final Context context;

        OpenHelper(Context context, String name) {
            super(context, name, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "msg_id INTEGER NOT NULL, "
                    + "from_id INTEGER NOT NULL, "
                    + "to_id INTEGER NOT NULL, "
                    + "session_key TEXT NOT NULL, "
                    + "content TEXT, "
                    + "msg_type INTEGER NOT NULL, "
                    + "display_type INTEGER NOT NULL, "
                    + "status INTEGER NOT NULL, "
                    + "created INTEGER NOT NULL, "
                    + "updated INTEGER NOT NULL)");
            // One row per (session_key, msg_id) pair, which matches the lookup
            // insertOrUpdateMessage does before inserting.
            db.execSQL("CREATE UNIQUE INDEX idx_message_session_msg ON " + TABLE + " (session_key, msg_id)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table with all stored messages and recreates it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
