package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** A9: guest ("experience") mode from LoginActivity reaches MainActivity without an account. */
@RunWith(RobolectricTestRunner.class)
public class GuestModeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void guestReachesMainAndLaterStartsGoStraightThere() {
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_experience);
        assertTrue(asked(login, MainActivity.class));
        follow(login, MainActivity.class);
        assertTrue(JBHPreferenceUtil.isExperienceMode(context()));
        assertEquals("", JBHPreferenceUtil.getUserToken(context()));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(asked(again, MainActivity.class));
    }
}
