/*
 * A one-to-one chat peer built from an id, a name and an avatar; its type yields session keys such
 * as "1_12".
 */
package com.brivazo.tt.DB.entity;

import com.brivazo.tt.config.DBConstant;

/**
 * 聊天中的一个用户: peerId 为用户的聊天 id (应用里 User 的 ttUserId)
 */
public class UserEntity extends PeerEntity {

    public UserEntity(int peerId, String mainName, String avatar) {
        this.peerId = peerId;
        this.mainName = mainName;
        this.avatar = avatar;
    }

    @Override
    public int getType() {
        return DBConstant.SESSION_TYPE_SINGLE;
    }
}
