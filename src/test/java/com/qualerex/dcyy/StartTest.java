/*
 * Checks where SplashActivity sends the user for three stored states. A fresh install goes to the
 * welcome pager, a later run with a saved token goes to MainActivity, and a later run without one
 * goes to LoginActivity. No server is started, so only the routing is checked.
 */
package com.qualerex.dcyy;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;
import com.qualerex.dcyy.ui.activitys.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** S1 and S2: where the start leads. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsWelcomeWhoseLastPageOpensLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        WelcomeActivity welcome = follow(splash, WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewPager);
        // Five welcome pages, so index 4 below is the last.
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(4, false);
        // Idling lets the page-change handling run before the visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, welcome.findViewById(R.id.linearLayout).getVisibility());

        // The search starts from the pager, so it finds the button on the page that is currently
        // built.
        pager.findViewById(R.id.image_experience).performClick();
        follow(welcome, LoginActivity.class);
        // Opening log-in from the last page also finishes the welcome screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterRunWithTokenOpensMain() {
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        // The value is only stored; it is its presence together with the not-first-run flag that
        // is checked here.
        JBHPreferenceUtil.saveUserToken(context(), "token-1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(splash, MainActivity.class);
    }

    @Test
    public void laterRunWithoutAccountOpensLogin() {
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(splash, LoginActivity.class);
    }
}
