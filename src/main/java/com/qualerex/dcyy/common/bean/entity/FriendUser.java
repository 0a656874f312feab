package com.qualerex.dcyy.common.bean.entity;

/**
 * 好友验证列表里的用户, 字段同 User
 */
public class FriendUser extends User {
}
