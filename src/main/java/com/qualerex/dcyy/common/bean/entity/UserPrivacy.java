/*
 * Pairs an object id with a flag saying whether that id names a group; both values are required by
 * the only constructor and can be replaced later.
 */
package com.qualerex.dcyy.common.bean.entity;

public class UserPrivacy extends BaseBean{
    private String objectId;
    private boolean isGroup;

    public UserPrivacy(String objectId, boolean isGroup) {
        this.objectId = objectId;
        this.isGroup = isGroup;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The setter is named setIsGroup while the getter is isGroup, so code that pairs accessors by
     * name sees no matching setter.
     */
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }
}
