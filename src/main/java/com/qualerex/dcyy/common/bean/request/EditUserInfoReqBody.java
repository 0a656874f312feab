/*
 * Holds an area id, a birth date string and an int sex code as plain properties over
 * BaseRequestBody. The ints stay 0 and birth stays null until set, so fields a caller skips keep
 * those defaults.
 */
package com.qualerex.dcyy.common.bean.request;

import android.content.Context;

/**
 * 按分类修改用户信息
 */
public class EditUserInfoReqBody extends BaseRequestBody {
    private int areaId;
    private String birth;
    private int sex;

    public EditUserInfoReqBody(Context context) {
        super(context);
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
