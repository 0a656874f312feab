/*
 * Resets a registered number's password through an SMS code, with a server started per test. setUp
 * opens ResetPwdPhoneV2Fragment from LoginActivity's problem button. The main test reads the code
 * with AccountHandlers.sentCode, sets a new password, follows the requested LoginActivity, and
 * logs in on its phone form. The other test checks that an unregistered number and a wrong code
 * are refused by the server, so the password step is never requested.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.askedFragment;
import static com.qualerex.dcyy.account.AccountFlow.nextToast;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.RegisterPasswordV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.ResetPwdPhoneV2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountHandlers;
import server.StandInServer;

/** A7: a forgotten password reset by phone with an SMS code, then log-in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordPhoneTest {

    /**
     * A number the server already holds. 13900000404 serves as the unregistered one.
     */
    private static final String PHONE = "13800138000";

    private StandInServer server;
    /**
     * Hosts ResetPwdPhoneV2Fragment, reached through button_problem on LoginActivity.
     */
    private Activity reset;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_problem);
        reset = openFragment(login, ResetPwdPhoneV2Fragment.class).getActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Logs in with LoginActivity's own phone form, whose ids (editText_pwd, button_login) differ
     * from the e-mail form's.
     */
    private static void logIn(LoginActivity login, String password) {
        type(login, R.id.editText_account, PHONE);
        type(login, R.id.editText_pwd, password);
        tap(login, R.id.button_login);
    }

    @Test
    public void resetByPhoneThenLogInWithTheNewPassword() {
        type(reset, R.id.editText_account, PHONE);
        assertEquals(reset.getString(R.string.chatFragment_sent_success), nextToast(() -> tap(reset, R.id.text_sendPin)));
        // "+86" with the RESET purpose selects the SMS code sent for this reset.
        type(reset, R.id.editText_pin, AccountHandlers.sentCode(server, AccountHandlers.RESET, "+86", PHONE));
        tap(reset, R.id.button_register);
        waitFor("the new password step", () -> askedFragment(reset, RegisterPasswordV2Fragment.class));
        Activity password = openFragment(reset, RegisterPasswordV2Fragment.class).getActivity();
        type(password, R.id.editText_pwd, "newpass1");
        type(password, R.id.editText_pwd_confirm, "newpass1");
        assertEquals(password.getString(R.string.chatFragment_success_modified), nextToast(() -> tap(password, R.id.button_register)));

        LoginActivity login = follow(password, LoginActivity.class);
        // 123456 must be refused with the server's message, and only then does newpass1 log in and
        // request MainActivity.
        assertEquals("Wrong user name or password", nextToast(() -> logIn(login, "123456")));
        logIn(login, "newpass1");
        waitFor("MainActivity", () -> asked(login, MainActivity.class));
    }

    @Test
    public void unknownNumberAndWrongCodeAreRefused() {
        type(reset, R.id.editText_account, "13900000404");
        assertEquals("This phone number is not registered", nextToast(() -> tap(reset, R.id.text_sendPin)));
        type(reset, R.id.editText_account, PHONE);
        // The send-code toast is consumed but not checked here. Only the code the server issued
        // matters.
        nextToast(() -> tap(reset, R.id.text_sendPin));
        String code = AccountHandlers.sentCode(server, AccountHandlers.RESET, "+86", PHONE);
        // This picks any code except the real one: 654321 if the real code is 123456, and 123456
        // otherwise.
        type(reset, R.id.editText_pin, code.equals("123456") ? "654321" : "123456");
        assertEquals("The code is wrong", nextToast(() -> tap(reset, R.id.button_register)));
        assertFalse(askedFragment(reset, RegisterPasswordV2Fragment.class));
    }
}
