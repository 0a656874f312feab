/*
 * Exercises log-in through QQ, WeChat and Weibo from the platform buttons of
 * LoginAndRegisterFragment, with a server started per test. setUp taps the other-login button on
 * LoginActivity and keeps the hosting activity in platforms, which later checks use. A first
 * platform log-in must create an account on the server, found by platform name and openId, save a
 * token, and request NickNameFragment. A returning account goes straight to MainActivity.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.askedFragment;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.tapToolbarWord;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.open.AccessTokenKeeper;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.LoginAndRegisterFragment;
import com.qualerex.dcyy.ui.fragments.user.NickNameFragment;
import com.qualerex.dcyy.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Account;
import server.StandInServer;

/**
 * A10: log-in with QQ, WeChat or Weibo (BaseAuthFragment and the sign-in stand-ins) → user/login with the
 * platform and its openId → NickNameFragment on the first platform log-in. LoginActivity opens
 * LoginAndRegisterFragment, which holds the platform buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    private StandInServer server;
    /**
     * This activity hosts LoginAndRegisterFragment. Platform taps and the resulting fragment or
     * activity requests are checked on it.
     */
    private Activity platforms;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_login_other);
        platforms = openFragment(login, LoginAndRegisterFragment.class).getActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstQQLogInAsksForANicknameThenReachesMain() {
        tap(platforms, R.id.button_login_qq);
        // The QQ answer is asynchronous. Once the nickname step is requested, an account under
        // "qq" with Tencent's fixed openId must exist and a token must be saved.
        waitFor("NickNameFragment", () -> askedFragment(platforms, NickNameFragment.class));
        Account account = server.store().accountByPlatform("qq", Tencent.STAND_IN_OPENID);
        assertNotNull(account);
        assertFalse(JBHPreferenceUtil.getUserToken(context()).isEmpty());

        // The nickname form is typed into and then saved with the toolbar word.
        Activity nickname = openFragment(platforms, NickNameFragment.class).getActivity();
        type(nickname, R.id.editText_name, "Penguin");
        tapToolbarWord(nickname);
        waitFor("MainActivity", () -> asked(nickname, MainActivity.class));
        follow(nickname, MainActivity.class);
        // The account object fetched before the save is checked again, so the save has to change
        // that same stored account.
        assertEquals("Penguin", account.nickName);
        assertEquals("Penguin", new UserDao(context()).queryCurrentUser().getNickName());
    }

    /**
     * WeChat's answer comes back through WXEntryActivity, whose wx_receiver_action broadcast carries
     * the openId (the stand-in declines the sign-in itself: its code is traded at WeChat's server).
     */
    @Test
    public void weChatOpenIdBroadcastLogsIn() {
        // The activity is only created, not resumed. backToLogin sends "wx-open-id" with
        // "success", and the platforms screen from setUp must turn that into a log-in that reaches
        // the nickname step.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        entry.backToLogin("wx-open-id", "success");
        waitFor("NickNameFragment", () -> askedFragment(platforms, NickNameFragment.class));
        assertNotNull(server.store().accountByPlatform("wx", "wx-open-id"));
    }

    @Test
    public void returningWeiboUserGoesStraightToMainAndKeepsTheToken() {
        // Registering an account under "sina" with the uid SsoHandler reports makes this a
        // returning user, so no nickname step is expected.
        Account known = new Account();
        known.platform = "sina";
        known.openId = SsoHandler.STAND_IN_UID;
        known.nickName = "Weibo Fan";
        server.store().addAccount(known);

        tap(platforms, R.id.button_login_sina);
        waitFor("MainActivity", () -> asked(platforms, MainActivity.class));
        assertEquals("Weibo Fan", new UserDao(context()).queryCurrentUser().getNickName());
        // After log-in the Weibo access token is still stored, valid, and carries the same uid as
        // the account.
        assertTrue(AccessTokenKeeper.readAccessToken(context()).isSessionValid());
        assertEquals(SsoHandler.STAND_IN_UID, AccessTokenKeeper.readAccessToken(context()).getUid());
    }
}
