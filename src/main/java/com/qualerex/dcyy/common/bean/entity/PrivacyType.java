/*
 * BaseType plus a list of users. Both constructors forward to BaseType, and userList stays null
 * until it is set.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

/**
 * 气球的隐私类型; userList 是选中 "部分可见" 等类型时挑出的好友
 */
public class PrivacyType extends BaseType {
    /**
     * setUserList stores the reference it is given, so later changes to that list are visible
     * here.
     */
    private ArrayList<User> userList;

    public PrivacyType() {
    }

    public PrivacyType(String text, int value, String description, boolean isSelected) {
        super(text, value, description, isSelected);
    }

    public ArrayList<User> getUserList() {
        return userList;
    }

    public void setUserList(ArrayList<User> userList) {
        this.userList = userList;
    }
}
