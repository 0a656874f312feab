/*
 * Registers a new account through the phone, SMS code, password and nickname screens against a
 * server started for each test, then tests the last sign-up step. setUp leaves `nickname` holding
 * the activity of the nickname screen, with the new account already logged in. The first test
 * works through the gallery-pick and crop result intents by hand, then checks the uploaded bytes
 * and the nickname on the server. The second test checks the toasts for an empty nickname and a
 * short one. tearDown stops the server that setUp started.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.account.AccountFlow.asked;
import static com.qualerex.dcyy.account.AccountFlow.askedFragment;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.RegisterNickNameragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPasswordV2Fragment;
import com.qualerex.dcyy.ui.fragments.user.RegisterPhoneV2Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.Account;
import server.AccountHandlers;
import server.StandInServer;

/** A6: the last sign-up step: an avatar from the gallery (cropped, uploaded) and a nickname, saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class SignUpProfileTest {

    /**
     * The phone number used to register, and later to look the account up on the server under
     * "+86".
     */
    private static final String PHONE = "13900000006";

    private StandInServer server;
    /**
     * The activity that hosts the nickname fragment, set at the end of setUp; both tests tap views
     * on it.
     */
    private Activity nickname;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        LoginActivity login = AccountFlow.startAtLogin().get();
        tap(login, R.id.button_register);
        Activity register = openFragment(login, RegisterPhoneV2Fragment.class).getActivity();
        type(register, R.id.editText_account, PHONE);
        tap(register, R.id.text_sendPin);
        // The code is read from the server's record of sent codes; the wait is needed because
        // sentCode returns null until the send request has arrived.
        waitFor("the SMS code", () -> AccountHandlers.sentCode(server, AccountHandlers.REGISTER, "+86", PHONE) != null);
        type(register, R.id.editText_pin, AccountHandlers.sentCode(server, AccountHandlers.REGISTER, "+86", PHONE));
        tap(register, R.id.button_register);
        // openFragment reads the intent the screen started, so the test must wait until that
        // intent exists.
        waitFor("the password step", () -> askedFragment(register, RegisterPasswordV2Fragment.class));
        Activity password = openFragment(register, RegisterPasswordV2Fragment.class).getActivity();
        type(password, R.id.editText_pwd, "abc123");
        type(password, R.id.editText_pwd_confirm, "abc123");
        tap(password, R.id.button_register);
        waitFor("the nickname step", () -> askedFragment(password, RegisterNickNameragment.class));
        nickname = openFragment(password, RegisterNickNameragment.class).getActivity();
        // Log-in may still be running when the nickname screen opens, and the first test reads the
        // current user's avatar, so wait for a positive local user id.
        waitFor("the new account's log-in", () -> new UserDao(context()).queryCurrentUser().getId() > 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the same array it wrote, so the caller can keep the bytes and compare them with what
     * the server stored.
     */
    private static byte[] write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return bytes;
    }

    @Test
    public void galleryPictureIsCroppedUploadedAndSavedWithTheNickname() throws IOException {
        tap(nickname, R.id.item_image);
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 of the chooser is the entry that starts an ACTION_PICK request, as the
        // assertion below checks.
        choose.getListView().performItemClick(null, 1, 1);
        // Runs the work the click posted, so the start-for-result is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The gallery answers with a picture...
        ShadowActivity host = shadowOf(nickname);
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(context().getCacheDir(), "picked.jpg");
        write(picked, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        // Returning a file Uri as the pick result makes the app start the crop request that is
        // read next.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        // ...which the crop screen cuts and writes where it is told.
        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app chooses where the crop output goes; writing bytes that differ from the picked
        // file lets the upload be told apart from the pick.
        byte[] cropped = write(new File(output.getPath()), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 9, 8, 7, 6});
        // The result carries no data, so the app has to read the output file it named itself.
        host.receiveResult(crop.intent, Activity.RESULT_OK, null);

        Account account = server.store().accountByPhone("+86", PHONE);
        // Waits until the server account has an avatar equal to the local user's avatar, which
        // shows the upload ended and the local profile was updated.
        waitFor("the avatar on the server", () -> account.avatar != null
                && account.avatar.equals(new UserDao(context()).queryCurrentUser().getAvatar()));
        // Files are stored by the last path segment of the avatar value; for example "a/b/x.jpg"
        // gives "x.jpg".
        assertArrayEquals(cropped, server.store().file(account.avatar.substring(account.avatar.lastIndexOf('/') + 1)));

        type(nickname, R.id.et_name, "Avatar Owner");
        tap(nickname, R.id.button_submit);
        waitFor("MainActivity", () -> asked(nickname, MainActivity.class));
        follow(nickname, MainActivity.class);
        assertEquals("Avatar Owner", account.nickName);
    }

    @Test
    public void emptyAndTooShortNicknamesAreRefused() {
        // Whitespace only is refused as empty, before the length rule is applied.
        type(nickname, R.id.et_name, "  ");
        tap(nickname, R.id.button_submit);
        assertEquals(nickname.getString(R.string.nickNameFragment_empty_nick), ShadowToast.getTextOfLatestToast());
        type(nickname, R.id.et_name, "abc");
        tap(nickname, R.id.button_submit);
        assertEquals(nickname.getString(R.string.nickNameFragment_alias_within_4_16_character), ShadowToast.getTextOfLatestToast());
        // Four bytes are enough: two Chinese characters count.
        type(nickname, R.id.et_name, "小明");
        tap(nickname, R.id.button_submit);
        waitFor("MainActivity", () -> asked(nickname, MainActivity.class));
        assertEquals("小明", server.store().accountByPhone("+86", PHONE).nickName);
        // No picture was chosen in this test, so the account is saved with the nickname and a null
        // avatar.
        assertNull(server.store().accountByPhone("+86", PHONE).avatar);
    }
}
