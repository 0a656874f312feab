/*
 * Holds a group's id, name, creator, creation time and its own copy of the member id list. It
 * reports the group session type, so the inherited getSessionKey yields keys such as "2_3".
 */
package com.brivazo.tt.DB.entity;

import com.brivazo.tt.config.DBConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个群: peerId 为群 id, mainName 为群名, 成员为用户 id 列表 (含创建者)
 */
public class GroupEntity extends PeerEntity {

    private int creatorId;
    private int created;
    private final List<Integer> userList = new ArrayList<>();

    public GroupEntity(int groupId, String name, int creatorId, int created, List<Integer> userList) {
        this.peerId = groupId;
        this.mainName = name;
        this.creatorId = creatorId;
        this.created = created;
        // addAll copies the caller's list, so later changes to that list do not reach the group.
        // getUserList, however, hands out this internal list itself.
        this.userList.addAll(userList);
    }

    @Override
    public int getType() {
        return DBConstant.SESSION_TYPE_GROUP;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public int getCreated() {
        return created;
    }

    public List<Integer> getUserList() {
        return userList;
    }

    public int getUserCnt() {
        return userList.size();
    }
}
