/*
 * Registers a phone number from LoginActivity through an SMS code, a password and a nickname, with
 * a server started per test. setUp opens RegisterPhoneV2Fragment. The helpers type a number or
 * code, tap, and return the toast, while code() reads the code the server issued. The main test
 * also checks the service agreement link and the resend countdown. The others check which inputs
 * are refused on the device, which the server refuses, and that a newer code makes the first one
 * expire.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.askedFragment;
import static com.qualerex.dcyy.account.AccountFlow.nextToast;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.runCountdown;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterNickNameragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPasswordV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPhoneV2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Account;
import server.AccountHandlers;
import server.StandInServer;

/** A4: registration by phone with an SMS code, password and nickname, from LoginActivity to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPhoneTest {

    /**
     * Unregistered when the server starts. 13800138000 serves as the registered number.
     */
    private static final String PHONE = "13900000001";

    private StandInServer server;
    private Activity register;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_register);
        register = openFragment(login, RegisterPhoneV2Fragment.class).getActivity();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the toast the send-code tap produces, either the sent message or the server's
     * refusal.
     */
    private String sendCode(String phone) {
        type(register, R.id.editText_account, phone);
        return nextToast(() -> tap(register, R.id.text_sendPin));
    }

    /**
     * The code the server holds for PHONE under +86 for registration. It is null when none was
     * sent.
     */
    private String code() {
        return AccountHandlers.sentCode(server, AccountHandlers.REGISTER, "+86", PHONE);
    }

    /**
     * Types the code and returns the toast from tapping register.
     */
    private String submitCode(String code) {
        type(register, R.id.editText_pin, code);
        return nextToast(() -> tap(register, R.id.button_register));
    }

    @Test
    public void newPhoneRegistersWithCodePasswordAndNicknameAndReachesMain() {
        tap(register, R.id.tv_serviceagreement);
        // The service agreement must request ProtocolFragment. That start is then popped from the
        // recorded starts so later checks are not confused by it.
        assertTrue(askedFragment(register, ProtocolFragment.class));
        shadowOf(register).getNextStartedActivity();

        assertEquals(register.getString(R.string.chatFragment_sent_success), sendCode(PHONE));
        TextView resend = (TextView) register.findViewById(R.id.text_sendPin);
        // One simulated second into the countdown, the button is disabled and reads 58s or 59s.
        // The pattern accepts either, depending on when the first tick fell.
        runCountdown(register, Duration.ofSeconds(1));
        assertFalse(resend.isEnabled());
        assertTrue(resend.getText().toString().matches("5[89]s"));
        type(register, R.id.editText_pin, code());
        tap(register, R.id.button_register);
        waitFor("the password step", () -> askedFragment(register, RegisterPasswordV2Fragment.class));
        Activity password = openFragment(register, RegisterPasswordV2Fragment.class).getActivity();

        type(password, R.id.editText_pwd, "abc123");
        type(password, R.id.editText_pwd_confirm, "abc123");
        tap(password, R.id.button_register);
        waitFor("the nickname step", () -> askedFragment(password, RegisterNickNameragment.class));
        Activity nickname = openFragment(password, RegisterNickNameragment.class).getActivity();
        // The nickname step logs the new account in with what was just registered.
        waitFor("the new account's log-in", () -> new UserDao(context()).queryCurrentUser().getId() > 0);

        type(nickname, R.id.et_name, "Tester");
        tap(nickname, R.id.button_submit);
        waitFor("MainActivity", () -> asked(nickname, MainActivity.class));
        follow(nickname, MainActivity.class);

        Account account = server.store().accountByPhone("+86", PHONE);
        assertNotNull(account);
        // The stored password is lowercased and then compared with getMD5Str of the plain
        // password.
        assertEquals(JBHUtils.getMD5Str("abc123"), account.password.toLowerCase());
        // only the password's MD5 is kept on the device
        assertEquals(JBHUtils.getMD5Str("abc123"), JBHPreferenceUtil.getUserInfo(context())[1]);
        assertEquals("Tester", account.nickName);
        assertEquals("Tester", new UserDao(context()).queryCurrentUser().getNickName());
    }

    @Test
    public void emptyOrMalformedNumbersAndMissingCodesAreRefusedBeforeAnyRequest() {
        type(register, R.id.editText_account, "");
        tap(register, R.id.text_sendPin);
        // The refusals are an empty number, then the four-digit 1234, then a valid number with an
        // empty code, each shown as a toast.
        assertEquals(register.getString(R.string.java_login_and_register_phone_not_null), ShadowToast.getTextOfLatestToast());
        type(register, R.id.editText_account, "1234");
        tap(register, R.id.text_sendPin);
        assertEquals(register.getString(R.string.java_login_and_register_format_err), ShadowToast.getTextOfLatestToast());
        type(register, R.id.editText_account, PHONE);
        type(register, R.id.editText_pin, "");
        tap(register, R.id.button_register);
        assertEquals(register.getString(R.string.chatFragment_enter_code), ShadowToast.getTextOfLatestToast());
        // A null code for PHONE shows that no send-code request reached the server during these
        // taps.
        assertNull(code());
    }

    @Test
    public void registeredNumberWrongCodeAndReplacedCodeAreRefusedByTheServer() {
        // 13800138000 is already held by the server, so sending a code to it is refused with the
        // server's message.
        assertEquals("This phone number is already registered", sendCode("13800138000"));
        assertEquals(register.getString(R.string.chatFragment_sent_success), sendCode(PHONE));
        String first = code();
        // This picks any code except the real one: 111111 if the real code happens to be 000000,
        // and 000000 otherwise.
        assertEquals("The code is wrong", submitCode(first.equals("000000") ? "111111" : "000000"));
        // The countdown must run out before a new code can be asked for; the new one replaces the first.
        runCountdown(register, Duration.ofSeconds(61));
        // After 61 simulated seconds the button is enabled again and shows the resend text.
        TextView resend = (TextView) register.findViewById(R.id.text_sendPin);
        assertTrue(resend.isEnabled());
        assertEquals(register.getString(R.string.registerCodeTimer_resend), resend.getText().toString());
        assertEquals(register.getString(R.string.chatFragment_sent_success), sendCode(PHONE));
        // The first code is now refused as expired because the second send replaced it, and the
        // password step is never reached.
        assertEquals("The code has expired, please get a new one", submitCode(first));
        assertFalse(askedFragment(register, RegisterPasswordV2Fragment.class));
    }
}
