/*
 * Walks e-mail registration from LoginActivity, with a server started per test: the register
 * button opens the phone form, whose mail button switches to the e-mail form. passwordStep sends a
 * code, reads it back through AccountHandlers.sentCode, submits it, and opens the password step.
 * Tests check three things: the stored account and saved user info after the nickname is skipped;
 * that a trailing space is trimmed; and that the code form and password form refuse bad input with
 * the expected toast.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.askedFragment;
import static com.qualerex.dcyy.account.AccountFlow.nextToast;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.tapToolbarWord;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.RegisterEmailV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterNickNameragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPasswordV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPhoneV2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Account;
import server.AccountHandlers;
import server.StandInServer;

/**
 * A5: registration by e-mail with a code and a password; the nickname step is skipped to
 * MainActivity. Also the password step's own checks.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterEmailTest {

    private static final String EMAIL = "new.user@example.com";

    private StandInServer server;
    /**
     * Hosts RegisterEmailV2Fragment. It is reached from the phone form, which must finish when its
     * mail button is tapped.
     */
    private Activity register;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_register);
        Activity byPhone = openFragment(login, RegisterPhoneV2Fragment.class).getActivity();
        tap(byPhone, R.id.button_mail);
        assertTrue(byPhone.isFinishing());
        register = openFragment(byPhone, RegisterEmailV2Fragment.class).getActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends a code to EMAIL, types it and goes on to the password step. */
    private Activity passwordStep() {
        return passwordStep(EMAIL);
    }

    /** The same, with EMAIL typed as {@code typed}. */
    private Activity passwordStep(String typed) {
        type(register, R.id.editText_account, typed);
        assertEquals(register.getString(R.string.chatFragment_sent_success), nextToast(() -> tap(register, R.id.text_sendPin)));
        // The REGISTER purpose with a null country code selects the e-mail code. The phone tests
        // pass "+86" here instead.
        type(register, R.id.editText_pin, AccountHandlers.sentCode(server, AccountHandlers.REGISTER, null, EMAIL));
        tap(register, R.id.button_register);
        // The code check answers asynchronously, so the test waits for the password fragment to be
        // requested before opening it.
        waitFor("the password step", () -> askedFragment(register, RegisterPasswordV2Fragment.class));
        return openFragment(register, RegisterPasswordV2Fragment.class).getActivity();
    }

    @Test
    public void newAddressRegistersAndSkipsTheNicknameToMain() {
        Activity password = passwordStep();
        type(password, R.id.editText_pwd, "secret7");
        type(password, R.id.editText_pwd_confirm, "secret7");
        tap(password, R.id.button_register);
        waitFor("the nickname step", () -> askedFragment(password, RegisterNickNameragment.class));
        Activity nickname = openFragment(password, RegisterNickNameragment.class).getActivity();
        // The skip must wait until the current user has a positive id, which signals that the new
        // account's log-in has completed.
        waitFor("the new account's log-in", () -> new UserDao(context()).queryCurrentUser().getId() > 0);

        // The toolbar word skips the nickname, so the server account keeps a null nickname.
        tapToolbarWord(nickname);
        assertTrue(asked(nickname, MainActivity.class));
        follow(nickname, MainActivity.class);

        Account account = server.store().accountByEmail(EMAIL);
        assertNotNull(account);
        assertNull(account.nickName);
        // getUserInfo must hold the registered address at index 0 and "1" at index 2.
        assertEquals(EMAIL, JBHPreferenceUtil.getUserInfo(context())[0]);
        assertEquals("1", JBHPreferenceUtil.getUserInfo(context())[2]);
    }

    @Test
    public void anAddressTypedWithATrailingSpaceRegistersAsTheTrimmedAddress() {
        // EMAIL plus a space. The account must still be stored under EMAIL, and EMAIL must be
        // saved on the device.
        Activity password = passwordStep(EMAIL + " ");
        type(password, R.id.editText_pwd, "secret7");
        type(password, R.id.editText_pwd_confirm, "secret7");
        tap(password, R.id.button_register);
        waitFor("the nickname step", () -> askedFragment(password, RegisterNickNameragment.class));
        assertNotNull(server.store().accountByEmail(EMAIL));
        assertEquals(EMAIL, JBHPreferenceUtil.getUserInfo(context())[0]);
    }

    @Test
    public void emptyMalformedAndRegisteredAddressesAreRefused() {
        // Three refusals in order: an empty address, an address with no domain after @ (both
        // caught before any code is sent), and a registered address, which the server rejects.
        type(register, R.id.editText_account, "");
        tap(register, R.id.text_sendPin);
        assertEquals(register.getString(R.string.error_email_null), ShadowToast.getTextOfLatestToast());
        type(register, R.id.editText_account, "new.user@");
        tap(register, R.id.text_sendPin);
        assertEquals(register.getString(R.string.error_email_wrong), ShadowToast.getTextOfLatestToast());
        type(register, R.id.editText_account, "demo@example.com");
        assertEquals("This e-mail is already registered", nextToast(() -> tap(register, R.id.text_sendPin)));
    }

    @Test
    public void passwordStepRefusesEmptyMismatchedShortAndSpacedPasswords() {
        Activity password = passwordStep();
        // Each row holds a password, its confirmation and the expected toast. The five rows are:
        // both empty, no confirmation, a mismatch, five characters (abc12), and a space inside.
        // The last two share one rule message, while the six-character abc123 passes in the phone
        // test.
        String[][] cases = {
                {"", "", password.getString(R.string.java_setting_pwd)},
                {"secret7", "", password.getString(R.string.chatFragment_confirm_password)},
                {"secret7", "secret8", password.getString(R.string.chatFragment_not_match)},
                {"abc12", "abc12", password.getString(R.string.chatFragment_password_must)},
                {"abc 123", "abc 123", password.getString(R.string.chatFragment_password_must)},
        };
        for (String[] c : cases) {
            type(password, R.id.editText_pwd, c[0]);
            type(password, R.id.editText_pwd_confirm, c[1]);
            tap(password, R.id.button_register);
            // The message names the pair, so a failing row shows which input it was.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
        }
        // After all five rows, no nickname step may have been requested and no account for EMAIL
        // may exist.
        assertFalse(askedFragment(password, RegisterNickNameragment.class));
        assertNull(server.store().accountByEmail(EMAIL));
    }
}
