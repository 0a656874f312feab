/*
 * Routes each launch to the next screen: the first run clears the first-run flag and opens the
 * welcome screen, later runs open the main screen when a saved token, a stored current user or
 * experience mode is present, and the login screen otherwise.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;

/**
 * 启动页: 第一次进入显示引导页; 之后有登录信息 (token, 当前用户) 或体验模式进入主页, 否则进入登录页
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JBHPreferenceUtil.isFirstInApp(this)) {
            JBHPreferenceUtil.saveFirstInApp(this, false);
            ActivityUtils.launchWelcome(this);
        } else if (!TextUtils.isEmpty(JBHPreferenceUtil.getUserToken(this))
                || new UserDao(this).queryCurrentUser() != null
                || JBHPreferenceUtil.isExperienceMode(this)) {
            ActivityUtils.launchMain(this);
        } else {
            ActivityUtils.launchLogin(this);
        }
        // Finishing right after the launch keeps this screen out of the back stack.
        finish();
    }
}
