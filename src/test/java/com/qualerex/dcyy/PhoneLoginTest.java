/*
 * Drives the phone-and-password log-in through the real screen against StandInServer. For each
 * test, AppTestSupport.startServer resets app singletons and points the app at a new server. The
 * app is marked as past its first run, so SplashActivity forwards straight to LoginActivity. The
 * tests fill both fields and click log-in, then read the outcome from the next started activity,
 * the latest toast, the stored token and the user database.
 */
package com.qualerex.dcyy;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.qualerex.dcyy.common.dao.UserDao;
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
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A1: log-in by phone and password, from the start, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    private StandInServer server;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Without this flag Splash opens the welcome pages instead, and follow would fail
        // expecting LoginActivity.
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        login = follow(splash, LoginActivity.class);
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each one is stopped here.
        server.stop();
    }

    /**
     * The log-in request, when one is sent, answers asynchronously, so callers that expect a
     * server reply must wait for it afterwards.
     */
    private void submit(String phone, String password) {
        ((EditText) login.findViewById(R.id.editText_account)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_pwd)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        // ButterKnife ignores a second click until the main looper has run once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void seedUserLogsInAndReachesMain() {
        submit("13800138000", "123456");
        // The reply is delivered on the main looper, which waitFor idles until LoginActivity has
        // asked for MainActivity. Peeking leaves the intent in place for follow to take.
        waitFor("MainActivity", () -> {
            android.content.Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        follow(login, MainActivity.class);
        // A successful log-in stores both the token and the current user's record from the
        // server's reply.
        assertFalse(JBHPreferenceUtil.getUserToken(context()).isEmpty());
        assertEquals("Demo", new UserDao(context()).queryCurrentUser().getNickName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndThirdFailureAsksForCaptcha() {
        for (int i = 1; i <= 3; i++) {
            // Reset on every attempt so the wait below sees only this attempt's toast, not the
            // previous one.
            ShadowToast.reset();
            submit("13800138000", "wrong" + i);
            waitFor("the server's answer", () -> ShadowToast.getLatestToast() != null);
            assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        }
        // The image-code row shows only after the third failure. The screen stays put and no token
        // is saved.
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_image_code).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", JBHPreferenceUtil.getUserToken(context()));
    }

    @Test
    public void emptyFieldsAndBadChineseNumbersAreRefusedBeforeAnyRequest() {
        // These three cases toast without any request, so no waitFor is needed. "12345" fails the
        // default +86 format check.
        submit("", "123456");
        assertEquals(login.getString(R.string.java_login_and_register_phone_not_null), ShadowToast.getTextOfLatestToast());
        submit("13800138000", "");
        assertEquals(login.getString(R.string.LoginAndRegisterFragment_enter_password), ShadowToast.getTextOfLatestToast());
        submit("12345", "123456");
        assertEquals(login.getString(R.string.java_login_and_register_format_err), ShadowToast.getTextOfLatestToast());
    }
}
