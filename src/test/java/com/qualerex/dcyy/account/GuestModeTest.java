/*
 * Follows a guest who enters without an account, against a server started for each test. The
 * single test taps the experience button on LoginActivity and checks that the guest flag is set
 * and the token is empty. It then opens the first recommended card's details and restarts at
 * SplashActivity to see it go straight to MainActivity. Finally it checks that the Me tab's
 * balloons entry requests LoginActivity.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.video.VideoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StandInServer;

/** A9: guest ("experience") mode from LoginActivity reaches MainActivity without an account and watches. */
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
        MainActivity main = follow(login, MainActivity.class);
        assertTrue(JBHPreferenceUtil.isExperienceMode(context()));
        // An empty token, together with isExperienceMode, marks the guest state the later steps
        // rely on.
        assertEquals("", JBHPreferenceUtil.getUserToken(context()));

        // a guest watches: a Picks card opens its details
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(main, 0);
        // Advances the main looper by five simulated seconds so the details page loads before its
        // title is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("长城日出", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        // SplashActivity is built after guest mode was saved, so it must request MainActivity
        // directly instead of the login screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(asked(again, MainActivity.class));

        // Me -> My balloons, like the avatar, asks a guest to log in (among what the Me tab asked to start)
        main.mJTabLayout.setCurrentIndex(MainActivity.TAB_MINE);
        // Idles once so the tab switch is applied before the balloons row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main, R.id.mine_line_balloon);
        // Drains every start recorded on main, because the Me tab may have started other screens
        // first. The test passes if any started intent names LoginActivity, and intents with no
        // component are skipped.
        boolean logIn = false;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            logIn |= next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName());
        }
        assertTrue(logIn);
    }
}
