/*
 * Wraps a single int id, objectId, which defaults to 0; getter and setter only.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 气球隐私名单里的一个用户 (聊天用户 id)
 */
public class PrivacyUser extends BaseBean {
    private int objectId;

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
