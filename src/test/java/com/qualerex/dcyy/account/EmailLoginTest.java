/*
 * Drives the e-mail log-in screen under Robolectric, with a server started fresh for each test.
 * setUp opens LoginActivity, taps the mail button, checks that LoginActivity finishes, and keeps
 * the activity hosting LoginEmailV2Fragment in email, which every test types into through submit.
 * The tests cover three outcomes: a successful log-in that saves the token, account and current
 * user; refusals checked on the client; and failed attempts that, once counted, reveal the
 * picture-code field.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.nextToast;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.LoginEmailV2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A2: log-in by e-mail and password (LoginEmailV2Fragment), from the start. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    /**
     * Started in setUp and stopped in tearDown, so each test begins against a newly started
     * server.
     */
    private StandInServer server;
    /**
     * This is the activity hosting LoginEmailV2Fragment, not LoginActivity, which finishes once
     * the mail button is tapped.
     */
    private Activity email;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_mail);
        // The login screen must close after the mail tap, so the e-mail form is reached through
        // the fragment request recorded on it.
        assertTrue(login.isFinishing());
        email = openFragment(login, LoginEmailV2Fragment.class).getActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Types the address, then the password, then taps log-in. Callers read the outcome from the
     * latest toast, from nextToast, or by asking whether MainActivity was requested.
     */
    private void submit(String address, String password) {
        type(email, R.id.editText_email, address);
        type(email, R.id.editText_email_pwd, password);
        tap(email, R.id.tv_login);
    }

    @Test
    public void seedUserLogsInByEmailAndReachesMain() {
        submit("demo@example.com", "123456");
        // The log-in answer comes back asynchronously, so the test waits until MainActivity has
        // been requested before following it.
        waitFor("MainActivity", () -> asked(email, MainActivity.class));
        follow(email, MainActivity.class);
        assertFalse(JBHPreferenceUtil.getUserToken(context()).isEmpty());
        // getUserAccount is expected to hold the typed address at index 0 and "1" at index 1, read
        // fresh on each call.
        assertEquals("demo@example.com", JBHPreferenceUtil.getUserAccount(context())[0]);
        assertEquals("1", JBHPreferenceUtil.getUserAccount(context())[1]);
        assertEquals("Demo", new UserDao(context()).queryCurrentUser().getNickName());
    }

    @Test
    public void emptyFieldsAndBadAddressesAreRefusedBeforeAnyRequest() {
        // Each refusal is read from the latest toast. The order is a blank address, then a blank
        // password, then an address with no @.
        submit("", "123456");
        assertEquals(email.getString(R.string.error_email_null), ShadowToast.getTextOfLatestToast());
        submit("demo@example.com", "");
        assertEquals(email.getString(R.string.LoginAndRegisterFragment_enter_password), ShadowToast.getTextOfLatestToast());
        submit("demo-at-example.com", "123456");
        assertEquals(email.getString(R.string.error_email_wrong), ShadowToast.getTextOfLatestToast());
        // None of the three refused submissions may have requested MainActivity.
        assertFalse(asked(email, MainActivity.class));
    }

    @Test
    public void unknownAddressesDoNotCountTowardsTheCaptchaButWrongPasswordsDo() {
        // This is the picture-code row. It must stay hidden until enough failed attempts are
        // counted.
        View captcha = email.findViewById(R.id.layout_image_code);
        // Three attempts with an unregistered address each get the server's not-registered toast,
        // yet must leave the row hidden.
        for (int i = 0; i < 3; i++) {
            assertEquals("This e-mail is not registered", nextToast(() -> submit("nobody@example.com", "123456")));
        }
        assertEquals(View.GONE, captcha.getVisibility());
        // Three wrong passwords for a registered address must make the row visible, so only this
        // kind of failure counts.
        for (int i = 0; i < 3; i++) {
            assertEquals("Wrong user name or password", nextToast(() -> submit("demo@example.com", "wrong")));
        }
        assertEquals(View.VISIBLE, captcha.getVisibility());
        // From now on the picture code is asked for before the server is.
        submit("demo@example.com", "123456");
        assertEquals(email.getString(R.string.LoginAndRegisterFragment_image_code), ShadowToast.getTextOfLatestToast());
        // "!!!!" is refused with the picture-code error even though the password is right, and
        // MainActivity is still never requested.
        type(email, R.id.editText_image_code, "!!!!");
        submit("demo@example.com", "123456");
        assertEquals(email.getString(R.string.verificationPasswordFragment_imgcode_error), ShadowToast.getTextOfLatestToast());
        assertFalse(asked(email, MainActivity.class));
    }
}
