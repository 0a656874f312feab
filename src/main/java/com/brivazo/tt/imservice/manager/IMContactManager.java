/*
 * Keeps two maps of chat users keyed by chat id. One holds friends loaded from the app's user
 * list; the other holds strangers recorded from server data. findUser prefers a friend over a
 * stranger with the same id. findStranger falls back to a generated name without storing it.
 * addMapFriends sets the ready flag and posts USER_INFO_OK, and reset clears both maps and the
 * flag before the next login.
 */
package com.brivazo.tt.imservice.manager;

import android.content.Context;

import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.R;
import com.brivazo.tt.imservice.event.UserInfoEvent;
import com.qualerex.dcyy.common.bean.entity.User;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import de.greenrobot.event.EventBus;

/**
 * 联系人: 好友 (应用的好友列表加上自己, 由 MineFragment / FriendListFragment 放入, 以聊天 id 为键)
 * 和陌生人 (群成员、会话对方中不是好友的, 名字和头像由消息服务器给出).
 */
public class IMContactManager {

    /**
     * Eager singleton, created when the class loads.
     */
    private static IMContactManager inst = new IMContactManager();

    public static IMContactManager instance() {
        return inst;
    }

    private IMContactManager() {
    }

    /**
     * ConcurrentHashMap lets several threads read and write without locking; it rejects null keys
     * and values.
     */
    private final Map<Integer, UserEntity> userMap = new ConcurrentHashMap<>();
    private final Map<Integer, UserEntity> strangerMap = new ConcurrentHashMap<>();
    /**
     * volatile, so readers on other threads see the flag as soon as it is set.
     */
    private volatile boolean userDataReady = false;

    public Map<Integer, UserEntity> getUserMap() {
        return userMap;
    }

    /**
     * 加入好友 (跳过 null); 之后联系人数据即就绪
     */
    public void addMapFriends(ArrayList<User> users) {
        // Entries are added or replaced, never removed here. A friend missing from a new list
        // stays until removeMapFriends or reset.
        for (User user : users) {
            if (user == null) {
                continue;
            }
            userMap.put(user.getTTUserId(), new UserEntity(user.getTTUserId(), user.getNickName(), user.getAvatar()));
        }
        // The flag and USER_INFO_OK follow even an empty or all-null list.
        userDataReady = true;
        EventBus.getDefault().post(UserInfoEvent.USER_INFO_OK);
    }

    public void removeMapFriends(int ttUserId) {
        // USER_INFO_UPDATE is posted only when an entry was actually removed.
        if (userMap.remove(ttUserId) != null) {
            EventBus.getDefault().post(UserInfoEvent.USER_INFO_UPDATE);
        }
    }

    public UserEntity findContact(int userId) {
        return userMap.get(userId);
    }

    /**
     * 不在好友中的用户: 服务器给过名字的用那个名字, 否则以 "User 12" 称呼
     */
    public UserEntity findStranger(Context ctx, int userId) {
        UserEntity stranger = strangerMap.get(userId);
        if (stranger == null) {
            // Example: unknown id 12 gets a new entity named with the unnamed-user text for 12 and
            // no avatar. It is not stored, so each call builds a new object.
            stranger = new UserEntity(userId, ctx.getString(R.string.tt_unnamed_user, userId), null);
        }
        return stranger;
    }

    /**
     * 好友或已知的陌生人, 都不是时为 null
     */
    public UserEntity findUser(int userId) {
        UserEntity user = userMap.get(userId);
        return user != null ? user : strangerMap.get(userId);
    }

    /**
     * 记下服务器给出的用户名字和头像 (好友以好友列表为准)
     */
    void addStranger(int userId, String name, String avatar) {
        // Replaces any earlier entry for this id, and stores a null name or avatar as given.
        strangerMap.put(userId, new UserEntity(userId, name, avatar));
    }

    public boolean isUserDataReady() {
        return userDataReady;
    }

    void reset() {
        userMap.clear();
        strangerMap.clear();
        userDataReady = false;
    }
}
