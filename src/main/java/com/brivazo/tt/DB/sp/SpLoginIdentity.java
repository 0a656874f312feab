/*
 * Immutable holder for a login name, a password hash and a numeric login id. Changing any of them
 * means building a new object.
 */
package com.brivazo.tt.DB.sp;

/**
 * 登录身份: 消息服务器的登录名、密码的 MD5 和用户 id, 由 LoginSp 存取
 */
public class SpLoginIdentity {

    private String loginName;
    private String pwd;
    private int loginId;

    public SpLoginIdentity(String loginName, String pwd, int loginId) {
        this.loginName = loginName;
        this.pwd = pwd;
        this.loginId = loginId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPwd() {
        return pwd;
    }

    public int getLoginId() {
        return loginId;
    }
}
