/*
 * Resets a registered address's password through an e-mail code, then logs in with the new
 * password, with a server started for the test. The flow runs from the e-mail log-in form to the
 * reset form, reads the sent code back with AccountHandlers.sentCode, and moves to the password
 * step. After the change it follows the requested LoginActivity, opens the e-mail form again, and
 * waits for MainActivity.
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
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.LoginEmailV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPasswordV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.ResetPwdEmailV2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountHandlers;
import server.StandInServer;

/** A8: a forgotten password reset by e-mail with a code, then e-mail log-in with the new one. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordEmailTest {

    /**
     * An address the server already holds. A code can only be sent to it for a reset.
     */
    private static final String EMAIL = "demo@example.com";

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the e-mail log-in from a LoginActivity. It is used both at the start and after the
     * reset returns to LoginActivity.
     */
    private static Activity emailLogin(LoginActivity login) {
        tap(login, R.id.button_mail);
        return openFragment(login, LoginEmailV2Fragment.class).getActivity();
    }

    @Test
    public void resetByEmailThenLogInWithTheNewPassword() {
        Activity email = emailLogin(AccountFlow.startAtLogin().get());
        // button_problem on the e-mail form leads to the e-mail reset form, not the phone one.
        tap(email, R.id.button_problem);
        Activity reset = openFragment(email, ResetPwdEmailV2Fragment.class).getActivity();
        type(reset, R.id.editText_account, EMAIL);
        assertEquals(reset.getString(R.string.chatFragment_sent_success), nextToast(() -> tap(reset, R.id.text_sendPin)));
        // The RESET purpose with a null country code selects the e-mail code for this address.
        type(reset, R.id.editText_pin, AccountHandlers.sentCode(server, AccountHandlers.RESET, null, EMAIL));
        tap(reset, R.id.button_register);
        waitFor("the new password step", () -> askedFragment(reset, RegisterPasswordV2Fragment.class));
        Activity password = openFragment(reset, RegisterPasswordV2Fragment.class).getActivity();
        type(password, R.id.editText_pwd, "mailpass9");
        type(password, R.id.editText_pwd_confirm, "mailpass9");
        // The success toast comes from the same tap that submits the new password.
        assertEquals(password.getString(R.string.chatFragment_success_modified), nextToast(() -> tap(password, R.id.button_register)));
        // The server must now match the MD5 of mailpass9 for this address.
        assertTrue(server.store().accountByEmail(EMAIL).passwordMatches(JBHUtils.getMD5Str("mailpass9")));

        // The reset requests LoginActivity. Following it and logging in again by e-mail shows that
        // the new password works.
        Activity again = emailLogin(follow(password, LoginActivity.class));
        type(again, R.id.editText_email, EMAIL);
        type(again, R.id.editText_email_pwd, "mailpass9");
        tap(again, R.id.tv_login);
        waitFor("MainActivity", () -> asked(again, MainActivity.class));
    }
}
