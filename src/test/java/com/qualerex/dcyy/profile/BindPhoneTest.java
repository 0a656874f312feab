package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.answerPopup;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.newEmailUser;
import static com.qualerex.dcyy.profile.Profile.newUser;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.BindEmailPhoneFragment;
import com.qualerex.dcyy.ui.fragments.user.EditEmailOrPhoneFragment;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;
import com.qualerex.dcyy.ui.fragments.user.VerificationPasswordFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Account;
import server.ProfileHandlers;
import server.StandInServer;

/** P4 and P5: binding a phone with a code, and changing it after the password check. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Sends a code to the phone typed in and enters it, as the user reads it from the SMS. */
    private void enterCodeFor(Activity screen, String phone) {
        type(screen, R.id.edit_phone, phone);
        tap(screen, R.id.send_code);
        waitFor("the SMS code", () -> ProfileHandlers.sentBindCode(server, "+86", phone) != null);
        type(screen, R.id.code_edit, ProfileHandlers.sentBindCode(server, "+86", phone));
    }

    @Test
    public void anEmailUserBindsAPhoneWithTheCodeButNotOneAlreadyRegistered() {
        Account eve = newEmailUser(server, "eve@example.com", "Eve");
        MainActivity main = Profile.logInByEmail("eve@example.com");
        FragmentContainerActivity profile = Profile.fromMine(main, R.id.image_avatar, UserInfoFragment.class);
        RecyclerView rows = (RecyclerView) profile.findViewById(R.id.recyclerview);
        assertEquals(profile.getString(R.string.userInfoFragment_empty),
                ((TextView) row(rows, 2).findViewById(R.id.item_detail)).getText().toString());

        row(rows, 2).performClick();
        FragmentContainerActivity bind = followScreen(profile, BindEmailPhoneFragment.class);
        assertEquals("+86", ((TextView) bind.findViewById(R.id.text_code)).getText().toString());

        // the seed user's number is taken
        type(bind, R.id.edit_phone, "13800138000");
        tap(bind, R.id.send_code);
        waitFor("the check", () -> ShadowToast.getLatestToast() != null);
        assertEquals(bind.getString(R.string.bindEmailPhoneFragment_number_has_been_registered), ShadowToast.getTextOfLatestToast());
        assertNull(ProfileHandlers.sentBindCode(server, "+86", "13800138000"));

        enterCodeFor(bind, "13911112222");
        tap(bind, R.id.but_send);
        waitFor("the bind screen to close", bind::isFinishing);
        assertEquals("13911112222", eve.phone);
        assertEquals("+86", eve.countryCode);
        assertEquals("13911112222", new UserDao(context()).queryCurrentUser().getPhone());
    }

    @Test
    public void theSeedUserChangesThePhoneAfterThePasswordCheck() {
        MainActivity main = AppTestSupport.logInSeedUser();
        FragmentContainerActivity profile = Profile.fromMine(main, R.id.image_avatar, UserInfoFragment.class);
        RecyclerView rows = (RecyclerView) profile.findViewById(R.id.recyclerview);
        row(rows, 2).performClick();
        answerPopup(true);
        FragmentContainerActivity password = followScreen(profile, VerificationPasswordFragment.class);

        ShadowToast.reset();
        type(password, R.id.edit_password, "654321");
        tap(password, R.id.but_send);
        waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(password.getString(R.string.verificationPasswordFragment_pwd_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(password).peekNextStartedActivity());

        type(password, R.id.edit_password, "123456");
        tap(password, R.id.but_send);
        waitFor("the new-phone screen", () -> shadowOf(password).peekNextStartedActivity() != null);
        FragmentContainerActivity change = followScreen(password, EditEmailOrPhoneFragment.class);
        assertEquals(change.getString(R.string.editEmailOrPhoneFragment_bind_new_phone),
                ((TextView) change.findViewById(R.id.textView)).getText().toString());

        enterCodeFor(change, "13955556666");
        String code = ProfileHandlers.sentBindCode(server, "+86", "13955556666");
        type(change, R.id.code_edit, code.equals("000000") ? "111111" : "000000");
        tap(change, R.id.but_send);
        waitFor("the refusal", () -> "The code is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("13800138000", server.store().accountById(1).phone);

        type(change, R.id.code_edit, code);
        tap(change, R.id.but_send);
        waitFor("the change screen to close", change::isFinishing);
        assertEquals("13955556666", server.store().accountById(1).phone);
        assertEquals("13955556666", new UserDao(context()).queryCurrentUser().getPhone());
    }
}
