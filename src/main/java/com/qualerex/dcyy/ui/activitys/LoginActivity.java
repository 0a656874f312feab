package com.qualerex.dcyy.ui.activitys;

import android.os.Bundle;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.fragments.user.LoginPhoneV2Fragment;

/**
 * 登录页, 承载手机号登录; 也响应 com.qualerex.dcyy.login (被踢下线等)
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addRootFragment(LoginPhoneV2Fragment.newInstance(), LoginPhoneV2Fragment.class.getSimpleName());
        }
    }
}
