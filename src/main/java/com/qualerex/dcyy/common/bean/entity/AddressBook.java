/*
 * A plain data holder for one address-book row, with getters and setters and no logic. The server
 * fields identify the app user behind a phone number. Numbers default to 0, booleans to false and
 * strings to null until they are set.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 通讯录里的一个联系人: 服务器按手机号匹配的用户, phoneName/initial/type 由本地填写
 */
public class AddressBook extends BaseBean {
    /**
     * The matched app user's id, separate from the phone number that was used to match it.
     */
    private int userId;
    private String phone;
    private String nickName;
    private String avatar;
    /**
     * The getter is isFriend and the setter is setIsFriend; both read and write this one field.
     */
    private boolean isFriend;
    /**
     * A separate flag from isFriend, so a row can record a request without being a friend.
     */
    private boolean requested;
    private String phoneName;
    private String initial;
    /**
     * A plain int; this class gives no meaning to its values.
     */
    private int type;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
