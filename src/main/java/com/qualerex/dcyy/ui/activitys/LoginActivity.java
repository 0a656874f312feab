/*
 * On first creation, preInit adds the phone-login fragment as the root. On a restore it adds
 * nothing, so no second copy appears. init wires three buttons: register and third-party login
 * each open a fragment through FragmentContainerActivity, and experience mode resets stored login
 * data before going to the main page.
 */
package com.qualerex.dcyy.ui.activitys;

import android.os.Bundle;
import android.view.View;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.user.LoginAndRegisterFragment;
import com.qualerex.dcyy.ui.fragments.user.LoginPhoneV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPhoneV2Fragment;

/**
 * 登录页, 承载手机号登录; 下方是注册 (RegisterPhoneV2Fragment), 体验模式 (不登录进入主页)
 * 和第三方登录 (LoginAndRegisterFragment 的 QQ, 微信, 微博);
 * 也响应 com.qualerex.dcyy.login (被踢下线等)
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void preInit(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            addRootFragment(LoginPhoneV2Fragment.newInstance(), LoginPhoneV2Fragment.class.getSimpleName());
        }
    }

    @Override
    protected void init() {
        super.init();
        findViewById(R.id.button_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentContainerActivity.launch(LoginActivity.this, RegisterPhoneV2Fragment.class, null);
            }
        });
        findViewById(R.id.button_experience).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                experience();
            }
        });
        findViewById(R.id.button_login_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentContainerActivity.launch(LoginActivity.this, LoginAndRegisterFragment.class, null);
            }
        });
    }

    /**
     * 体验模式: 清除登录信息 (保留所选国家), 不登录进入主页
     */
    private void experience() {
        // The country is read before clearing and written back afterwards, so the chosen country
        // outlasts whatever clearUserToken removes.
        City country = JBHPreferenceUtil.getCountry(this);
        JBHPreferenceUtil.clearUserToken(this);
        // The experience flag is saved before launchMain, so it is already set when the main page
        // opens.
        JBHPreferenceUtil.saveExperienceMode(this, true);
        // Writes back the same four values that were read from the saved country.
        JBHPreferenceUtil.saveCountry(this, country.getCityId(), country.getCityName(), country.getProvinceId(),
                country.getCityName_EN());
        ActivityUtils.launchMain(this);
    }
}
