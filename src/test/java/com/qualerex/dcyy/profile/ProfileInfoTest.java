/*
 * Checks the logged-in seed user's profile screen against the StandInServer. The rows show the
 * stored nickname, phone and e-mail, a gallery picture passes through the crop step and is
 * uploaded as the avatar, and nickname changes are either refused or saved. The QR code dialog
 * encodes the user id. setUp opens the profile from the Mine avatar, and each test taps one row,
 * then answers the dialogs or activities it starts. The gallery and cropper are played by handing
 * their results back through Robolectric's ShadowActivity.
 */
package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.answerPopup;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.row;
import static com.qualerex.dcyy.profile.Profile.tapActionView;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.NickNameFragment;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;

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
import server.StandInServer;

/** P1, P2, P3, P6: the profile (Mine → avatar) of the logged-in seed user. */
@RunWith(RobolectricTestRunner.class)
public class ProfileInfoTest {

    private StandInServer server;
    private FragmentContainerActivity profile;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainActivity main = AppTestSupport.logInSeedUser();
        profile = Profile.fromMine(main, R.id.image_avatar, UserInfoFragment.class);
        rows = (RecyclerView) profile.findViewById(R.id.recyclerview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Lays out the list and reads the detail text of the given row; rows 1 to 3 hold nickname,
     * phone and e-mail.
     */
    private String detail(int position) {
        return ((TextView) row(rows, position).findViewById(R.id.item_detail)).getText().toString();
    }

    @Test
    public void theProfileShowsTheStoredUser() {
        assertEquals("Demo", detail(1));
        assertEquals("13800138000", detail(2));
        assertEquals("demo@example.com", detail(3));
        assertEquals(profile.getString(R.string.userInfoFragment_photo),
                ((TextView) row(rows, 0).findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void aGalleryPictureBecomesTheAvatarOnTheServer() throws IOException {
        row(rows, 0).performClick();
        idle();
        AlertDialog choose = Profile.alertDialog();
        // Item 1 of the chooser opens the gallery; only position and id are given, so no row view
        // is passed.
        choose.getListView().performItemClick(null, 1, 1);
        idle();

        ShadowActivity host = shadowOf(profile);
        ShadowActivity.IntentForResult pick = host.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picked = new File(context().getCacheDir(), "picked.jpg");
        // The picked file's bytes differ from the cropped ones below, so the final check shows
        // which file was uploaded.
        write(picked, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        // Robolectric starts no gallery, so its answer is handed back here with the file's Uri.
        host.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();

        ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request names the file it should write, and the test writes the cropped bytes
        // there itself.
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] cropped = write(new File(output.getPath()), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 9, 8, 7});
        // The crop result carries no data; the uploaded bytes, checked below, are those of the
        // output file.
        host.receiveResult(crop.intent, Activity.RESULT_OK, null);

        Account demo = server.store().accountById(1);
        // Done when the server has an avatar and the user kept on the device holds the same one.
        waitFor("the avatar on the server and in the stored user", () -> demo.avatar != null
                && demo.avatar.equals(new UserDao(context()).queryCurrentUser().getAvatar()));
        // The stored file is named by the last path segment of the avatar and must hold the
        // cropped bytes, not the picked ones.
        assertArrayEquals(cropped, server.store().file(demo.avatar.substring(demo.avatar.lastIndexOf('/') + 1)));
    }

    @Test
    public void theNicknameChangesOnTheServerButAReservedOrShortOneIsRefused() {
        row(rows, 1).performClick();
        FragmentContainerActivity nick = followScreen(profile, NickNameFragment.class);
        EditText name = (EditText) nick.findViewById(R.id.editText_name);
        assertEquals("Demo", name.getText().toString());

        // Qualerex is refused with nicknamefragment_can_not and abc, three characters, with the 4
        // to 16 character message; neither reaches the server.
        name.setText("Qualerex");
        tapActionView(nick, R.id.action_sure);
        assertEquals(nick.getString(R.string.nicknamefragment_can_not), ShadowToast.getTextOfLatestToast());
        name.setText("abc");
        tapActionView(nick, R.id.action_sure);
        assertEquals(nick.getString(R.string.nickNameFragment_alias_within_4_16_character), ShadowToast.getTextOfLatestToast());
        assertEquals("Demo", server.store().accountById(1).nickName);

        // Eleven characters, within 4 to 16: it is saved on the server and in the user kept on the
        // device, and the screen closes.
        name.setText("Demo Walker");
        tapActionView(nick, R.id.action_sure);
        waitFor("the nickname screen to close", nick::isFinishing);
        assertEquals("Demo Walker", server.store().accountById(1).nickName);
        assertEquals("Demo Walker", new UserDao(context()).queryCurrentUser().getNickName());
    }

    @Test
    public void myQrCodeEncodesMyUserId() throws Exception {
        // Row 4 opens a dialog with the user's name and QR code.
        row(rows, 4).performClick();
        idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView code = (ImageView) dialog.findViewById(R.id.my_code);
        assertEquals("Demo", ((TextView) dialog.findViewById(R.id.name)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // Reads every pixel into one int array for ZXing, which binarises and decodes them.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // The seed user's id is 1, the same account read as accountById(1) elsewhere.
        assertEquals("1", new MultiFormatReader().decode(image).getText());
        // Showing the dialog leaves the profile screen open.
        assertFalse(profile.isFinishing());
    }

    private static byte[] write(File file, byte[] bytes) throws IOException {
        // try-with-resources closes the stream even if the write fails; the bytes are returned so
        // the caller can compare them later.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return bytes;
    }
}
