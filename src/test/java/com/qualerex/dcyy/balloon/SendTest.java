/*
 * Releases balloons through the app's send screen, opened from the map tab, and checks what the
 * local server stores. openSend chooses the Chinese or English map by saved language, taps its
 * release button and keeps the hosting activity in host, the field the other helpers act on.
 * Sub-screens asked for with a result are built by hand, run and answered: startForResult does
 * this for plain activities and fragmentForResult for fragment screens, swapping host while its
 * action runs. The image and place pickers take their input from system properties, which tearDown
 * clears.
 */
package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.location.places.ui.PlacePickerActivity;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonSendFragment;
import com.qualerex.dcyy.ui.fragments.map.MainMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MomentGoogMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MomentMapFragment;
import com.qualerex.dcyy.ui.fragments.moments.BalloonMoreChoiceFragment;
import com.qualerex.dcyy.ui.fragments.moments.SelectLocGDFragment;
import com.qualerex.dcyy.ui.fragments.moments.SelfDefiniteFragment;
import com.qualerex.dcyy.ui.fragments.moments.audio.AudioRecordButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import me.nereo.multiimage.MultiImageSelectorActivity;
import server.Account;
import server.BalloonHandlers;
import server.BalloonState;
import server.StandInServer;

/**
 * Releasing a balloon from the map (BalloonSendFragment): B7 text, photos and a voice clip, empty
 * content and a missing place refused; B8 reach, times, punctures and place; B9 more traits.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTest {

    /**
     * A new folder for each test, deleted after it; it holds the picture that the image picker
     * lists.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StandInServer server;
    private Account sender;
    /**
     * Set by openSend; fragmentForResult points it at the inner screen only while its action runs.
     */
    private FragmentContainerActivity host;

    @Before
    public void setUp() throws Exception {
        server = com.qualerex.dcyy.AppTestSupport.startServer();
        // Done in setUp, so it is in place before any send screen opens.
        Balloons.allowPunctureSound();
        sender = Balloons.user(server, "13900000003", "Sender");
    }

    @After
    public void tearDown() {
        // Both picker properties are cleared so a photo folder or place set by one test does not
        // reach a later test in the same JVM.
        System.clearProperty(MultiImageSelectorActivity.PROPERTY);
        System.clearProperty(PlacePickerActivity.PROPERTY);
        server.stop();
    }

    /** Logs in (in the given language), opens the map and taps its release button. */
    private BalloonSendFragment openSend(String language) {
        // The language is saved before the tab opens: "zh" leads to the MomentMapFragment path,
        // any other value to MomentGoogMapFragment.
        JBHPreferenceUtil.saveUserLanguage(context(), language);
        android.app.Activity mapHost = Balloons.openTab("13900000003", com.qualerex.dcyy.ui.activitys.MainActivity.TAB_MAP);
        View publish;
        if ("zh".equals(language)) {
            MomentMapFragment map = Balloons.find((android.support.v4.app.FragmentActivity) mapHost, MomentMapFragment.class);
            // The release button on this map is tapped only after its mapLocation field holds a
            // location fix, read through Balloons.field.
            waitFor("a location fix", () -> Balloons.field(map, "mapLocation") != null);
            publish = map.getView().findViewById(R.id.btn_publish);
        } else {
            publish = Balloons.find((android.support.v4.app.FragmentActivity) mapHost, MomentGoogMapFragment.class).getView().findViewById(R.id.btn_publish);
        }
        publish.performClick();
        BalloonSendFragment send = Balloons.openFragment(mapHost, BalloonSendFragment.class);
        // host starts as the activity holding the send fragment; every helper below reads from it.
        host = (FragmentContainerActivity) send.getActivity();
        shadowOf(Looper.getMainLooper()).idle();
        return send;
    }

    private View toolbarAction(int itemId) {
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        MenuItem[] item = new MenuItem[1];
        // Waits for the menu to be inflated; the array carries the found item out of the lambda.
        waitFor("the menu", () -> (item[0] = toolbar.getMenu().findItem(itemId)) != null);
        return item[0].getActionView();
    }

    private void tapSend() {
        toolbarAction(R.id.action_send).performClick();
        // Idling lets the send request and any toast it causes happen before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<BalloonState.Balloon> balloons() {
        return BalloonState.of(server.store()).balloons;
    }

    /** A cell of the photo grid: its add cell, its photos and its voice cell, in that order. */
    private View gridCell(int position) {
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.recyclerview);
        grid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Same scroll-and-idle step as the other row helpers; a row not yet laid out gives null
        // here.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The screen asked for last with a result (Robolectric hands the newest first). */
    private ShadowActivity.IntentForResult lastForResult() {
        ShadowActivity.IntentForResult last = shadowOf(host).getNextStartedActivityForResult();
        // A missing request fails with this message instead of a NullPointerException on the next
        // line.
        assertNotNull("no screen was asked for", last);
        return last;
    }

    /** A tap; ButterKnife takes the next tap only once the main looper has run. */
    private void click(int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen a fragment asked for with a result, lets it run, then hands its result back. */
    private <T extends Activity> T startForResult(Class<T> expected, ScreenAction<T> action) {
        ShadowActivity.IntentForResult request = lastForResult();
        // An implicit intent has no component, so the class check is skipped and the screen is
        // built from the expected class alone.
        if (request.intent.getComponent() != null) {
            assertEquals(expected.getName(), request.intent.getComponent().getClassName());
        }
        // Built from a copy of the recorded intent, so the activity gets its own Intent object.
        T screen = Robolectric.buildActivity(expected, new Intent(request.intent)).setup().get();
        action.run(screen);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must have called finish before its result is handed back; otherwise the
        // result would be empty.
        assertTrue(screen.isFinishing());
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    interface ScreenAction<T> {
        void run(T screen);
    }

    /** A fragment screen opened for a result, run, and its result handed back. */
    private <F extends android.support.v4.app.Fragment> void fragmentForResult(Class<F> expected, ScreenAction<F> action) {
        ShadowActivity.IntentForResult request = lastForResult();
        // Fragment screens all run in FragmentContainerActivity, so the fragment is identified by
        // EXTRA_CLASS instead of the component.
        assertEquals(expected.getName(), request.intent.getStringExtra(FragmentContainerActivity.EXTRA_CLASS));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        F fragment = Balloons.find(screen, expected);
        FragmentContainerActivity outer = host;
        // While the action runs, click, toolbarAction and gridCell act on the inner screen; host
        // is restored before the result is handed back to the outer one.
        host = screen;
        action.run(fragment);
        // Restoring the outer host lets calls nest: the settings screen below opens the place list
        // from inside its own action.
        host = outer;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyContentIsRefusedThenTheTextIsReleased() {
        openSend("zh");
        tapSend();
        assertEquals(host.getString(R.string.momentsSendFragment_content_not_empty), ShadowToast.getTextOfLatestToast());
        // The refused tap sends nothing: the store holds no balloon.
        assertEquals(0, balloons().size());

        ((EditText) host.findViewById(R.id.editText)).setText("Up it goes");
        tapSend();
        waitFor("the balloon", () -> balloons().size() == 1);
        BalloonState.Balloon b = balloons().get(0);
        assertEquals(sender.id, b.userId);
        assertEquals("Up it goes", BalloonHandlers.str(b.fields, "Content"));
        // No place was chosen, so the name comes from the map's location, and it starts with
        // "Park".
        assertTrue(BalloonHandlers.str(b.fields, "PositionName").startsWith("Park"));
        // With no settings changed the balloon is stored with 100 punctures.
        assertEquals(100, b.totalPunctureNum);
        waitFor("the screen closed", () -> host.isFinishing());
    }

    @Test
    public void withoutAPlaceNothingIsReleased() {
        openSend("en");
        ((EditText) host.findViewById(R.id.editText)).setText("Somewhere?");
        tapSend();
        assertEquals(host.getString(R.string.location_failed), ShadowToast.getTextOfLatestToast());
        // On the English path with no place chosen, the location_failed toast shows and nothing is
        // stored.
        assertEquals(0, balloons().size());
    }

    @Test
    public void aPhotoAndAVoiceClipGoUpWithTheBalloon() throws Exception {
        File pictures = folder.newFolder("Pictures");
        // Reads the app's own PNG from the source tree, so the picker lists a real image file.
        byte[] png = Files.readAllBytes(new File("src/main/res/mipmap/ic_map_ball_red.png").toPath());
        Files.write(new File(pictures, "sunset.png").toPath(), png);
        // The image picker lists the folder named by this property instead of the device gallery.
        System.setProperty(MultiImageSelectorActivity.PROPERTY, pictures.getAbsolutePath());
        openSend("zh");

        gridCell(0).performClick();
        startForResult(MultiImageSelectorActivity.class, picker -> {
            ListView list = (ListView) picker.findViewById(android.R.id.list);
            // Laying the list out at 300 by 600 creates its child views, so getChildAt(0) is not
            // null.
            Balloons.layOut(list, 300, 600);
            list.performItemClick(list.getChildAt(0), 0, 0);
            picker.findViewById(android.R.id.button1).performClick();
        });
        // Three cells after one photo: the add cell, the photo and the voice cell.
        assertEquals(3, ((RecyclerView) host.findViewById(R.id.recyclerview)).getAdapter().getItemCount());

        // The voice cell (last) opens the recorder: hold the button three seconds, then let go.
        gridCell(2).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        AudioRecordButton hold = (AudioRecordButton) recorder.findViewById(R.id.audioImg);
        // The long click starts the recording; advancing the looper three seconds is the time
        // held.
        assertTrue(hold.performLongClick());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        long t = SystemClock.uptimeMillis();
        // The ACTION_UP ends the recording, closes the dialog and shows the length as "3S".
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(!recorder.isShowing());
        assertEquals("3S", ((TextView) host.findViewById(R.id.audio_time)).getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.audio_layout).getVisibility());

        tapSend();
        waitFor("the balloon", () -> balloons().size() == 1);
        BalloonState.Balloon b = balloons().get(0);
        assertEquals(2, b.files.size());
        // The two files may come back in either order, so each is chosen by typeId: 2 for the
        // voice clip, 1 for the photo.
        BalloonState.File audio = b.files.get(b.files.get(0).typeId == 2 ? 0 : 1);
        BalloonState.File photo = b.files.get(b.files.get(0).typeId == 2 ? 1 : 0);
        assertEquals(2, audio.typeId);
        // The duration is stored as the string "3", the whole seconds held.
        assertEquals("3", audio.duration);
        assertEquals(1, photo.typeId);
        assertNotNull(server.store().file(photo.fileKey));
        // Both uploads must be in the server's file store under their keys, not only listed on the
        // balloon.
        assertNotNull(server.store().file(audio.fileKey));
    }

    @Test
    public void reachTimesPuncturesAndPlaceReachTheServer() {
        openSend("zh");
        click(R.id.rl_momentset);
        fragmentForResult(SelfDefiniteFragment.class, settings -> {
            // Picking ten times sets the puncture limit; the seek bar is then set to progress 73.
            click(R.id.layout_ten_times);
            ((android.widget.SeekBar) host.findViewById(R.id.seek_distance)).setProgress(73);
            click(R.id.rl_location);
            fragmentForResult(SelectLocGDFragment.class, places -> {
                ListView list = (ListView) host.findViewById(R.id.listView);
                // Waits for the nearby list to hold its 8 places before laying it out and picking
                // the third.
                waitFor("the places nearby", () -> list.getAdapter() != null && list.getAdapter().getCount() == 8);
                Balloons.layOut(list, 300, 800);
                list.performItemClick(list.getChildAt(2), 2, 2);
            });
            // The chosen place's name shows on the settings screen before it is confirmed.
            assertEquals("Hotel (E)", ((TextView) host.findViewById(R.id.txt_location)).getText().toString());
            toolbarAction(R.id.action_sure).performClick();
        });
        ((EditText) host.findViewById(R.id.editText)).setText("Over the hotel");
        tapSend();
        waitFor("the balloon", () -> balloons().size() == 1);
        BalloonState.Balloon b = balloons().get(0);
        assertEquals(10, b.totalPunctureNum);
        // The puncture choice is stored as 10, and the seek bar at 73 is stored as Distance 10.
        assertEquals(10, BalloonHandlers.intOf(b.fields, "Distance"));
        assertEquals("Hotel (E)", BalloonHandlers.str(b.fields, "PositionName"));
        // A longitude greater than Balloons.LNG shows the chosen place's coordinates were sent
        // instead of the map's.
        assertTrue(BalloonHandlers.num(b.fields, "Longitude") > Balloons.LNG);
    }

    @Test
    public void anEndTimeAtMinute59IsReleasedWithThatMinute() {
        openSend("zh");
        click(R.id.rl_momentset);
        fragmentForResult(SelfDefiniteFragment.class, settings -> {
            // The end: tomorrow at 14:59.
            host.findViewById(R.id.tv_end_time).requestFocus();
            Balloons.pickTomorrowAt(host, 14, 59);
            String shown = ((EditText) host.findViewById(R.id.tv_end_time)).getText().toString();
            assertTrue("shown " + shown, shown.endsWith(" 14:59"));
            toolbarAction(R.id.action_sure).performClick();
        });
        ((EditText) host.findViewById(R.id.editText)).setText("Until 14:59");
        tapSend();
        waitFor("the balloon", () -> balloons().size() == 1);
        String end = BalloonHandlers.str(balloons().get(0).fields, "EndTime");
        // The stored end keeps the picked minute: it ends in " 14:59:00".
        assertTrue("EndTime " + end, end.endsWith(" 14:59:00"));
    }

    @Test
    public void thePlacePickerGivesThePlaceOutsideChina() {
        // PlacePickerActivity returns the place given in this property.
        System.setProperty(PlacePickerActivity.PROPERTY, "48.8584,2.2945,Eiffel Tower,Paris, France");
        openSend("en");
        click(R.id.rl_momentset);
        fragmentForResult(SelfDefiniteFragment.class, settings -> {
            click(R.id.rl_location);
            // The action is empty because the picker answers by itself from the property;
            // startForResult still checks that it finished.
            startForResult(PlacePickerActivity.class, picker -> { });
            toolbarAction(R.id.action_sure).performClick();
        });
        ((EditText) host.findViewById(R.id.editText)).setText("Bonjour");
        tapSend();
        waitFor("the balloon", () -> balloons().size() == 1);
        BalloonState.Balloon b = balloons().get(0);
        assertEquals("Eiffel Tower", BalloonHandlers.str(b.fields, "PositionName"));
        // The stored latitude must match the property's within 1e-6.
        assertEquals(48.8584, BalloonHandlers.num(b.fields, "Latitude"), 1e-6);
    }

    /** Confirms the picker that is showing, at the entry it opened on. */
    private void confirmPicker() {
        // Takes the newest popup from the application's shadow; each pick here is confirmed at the
        // entry it opened on.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.picker_confirm).performClick();
    }

    @Test
    public void moreTraitsReachTheServer() {
        openSend("zh");
        click(R.id.rl_morechoice);
        fragmentForResult(BalloonMoreChoiceFragment.class, traits -> {
            click(R.id.rl_star);
            confirmPicker();
            click(R.id.rl_bloodtype);
            confirmPicker();
            click(R.id.rl_xueli);
            confirmPicker();
            assertEquals("天蝎座", ((TextView) host.findViewById(R.id.tv_star)).getText().toString());
            // tv_sure ends the traits screen, and fragmentForResult then hands its result back to
            // the send screen.
            click(R.id.tv_sure);
        });
        ((EditText) host.findViewById(R.id.editText)).setText("Scorpios only");
        tapSend();
        waitFor("the balloon", () -> balloons().size() == 1);
        BalloonState.Balloon b = balloons().get(0);
        // Star sign Scorpio (天蝎座 in Chinese) is the tenth entry and blood type "A" the first: both
        // stored 1-based.
        assertEquals(10, BalloonHandlers.intOf(b.fields, "Horoscope"));
        assertEquals("天蝎座", BalloonHandlers.str(b.fields, "HoroscopeName"));
        // Blood type is stored both as an index and as its name.
        assertEquals(1, BalloonHandlers.intOf(b.fields, "BloodType"));
        assertEquals("A", BalloonHandlers.str(b.fields, "BloodTypeName"));
        // Education is stored as 6, the value of the entry the picker opened on.
        assertEquals(6, BalloonHandlers.intOf(b.fields, "Education"));
    }
}
