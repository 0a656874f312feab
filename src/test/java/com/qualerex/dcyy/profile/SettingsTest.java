/*
 * Exercises the settings screen reached from the Mine tab after logging the seed user in against a
 * local server: the cache row, the block list, notification switches and cue tone, the version
 * check, feedback and log-out. Every test begins on the settings activity built in setUp and picks
 * rows by position, so the row order is part of what is checked. Server-side state is seeded and
 * read back through the store and ProfileHandlers, and app-side state through the DAOs and
 * JBHPreferenceUtil. Screens opened by a row are followed by the fragment class they must host.
 */
package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.answerPopup;
import static com.qualerex.dcyy.profile.Profile.followController;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.newUser;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.row;
import static com.qualerex.dcyy.profile.Profile.tapActionView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.History;
import com.qualerex.dcyy.common.bean.entity.HistoryLable;
import com.qualerex.dcyy.common.dao.HistoryDao;
import com.qualerex.dcyy.common.dao.HistoryLableDao;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;
import com.qualerex.dcyy.ui.fragments.setting.BlackListFragment;
import com.qualerex.dcyy.ui.fragments.setting.CueToneSettingFragment;
import com.qualerex.dcyy.ui.fragments.setting.FeedbackFragment;
import com.qualerex.dcyy.ui.fragments.setting.NewNewsSetFragment;
import com.qualerex.dcyy.ui.fragments.setting.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import server.Account;
import server.ProfileHandlers;
import server.StandInServer;

/** T1, T2, T4, T6, T7, T9: the settings screen (Mine → settings) and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServer server;
    private MainActivity main;
    private FragmentContainerActivity settings;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        main = AppTestSupport.logInSeedUser();
        settings = Profile.fromMine(main, R.id.mine_line_setting, SettingFragment.class);
        rows = (RecyclerView) settings.findViewById(R.id.recyclerview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void clearingTheCacheEmptiesSearchAndLabelHistoryAndCacheFiles() throws Exception {
        // A search entry, a label entry and a 4096-byte cache file are created first so that
        // clearing has something to remove from each of the three places.
        HistoryDao history = new HistoryDao(context());
        History searched = new History();
        searched.setHistory_name("Great Wall");
        searched.setHistory_type(1);
        searched.setHistory_date(new Date());
        history.add(searched);
        HistoryLableDao labels = new HistoryLableDao(context());
        HistoryLable label = new HistoryLable();
        label.setHistoryLable("sunrise");
        labels.add(label);
        File cached = new File(context().getCacheDir(), "thumb.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }

        row(rows, 1).performClick();
        // Row 1 asks for confirmation; only after answerPopup(true) does clearing run, and the
        // row's value text then shows the emptied size as 0K.
        answerPopup(true);

        assertTrue(history.queryByType(1).isEmpty());
        assertTrue(labels.queryAll().isEmpty());
        assertFalse(cached.exists());
        assertEquals("0K", ((TextView) row(rows, 1).findViewById(R.id.version)).getText().toString());
    }

    @Test
    public void blockedUsersAreListedAndTwoTickedOnesAreUnblockedOnTheServer() {
        // Three extra accounts are created and each is blocked by user 1 on the server, so the
        // blocked list loads three rows; the final check on Dave assumes they are listed in the
        // order they were blocked.
        Account b = newUser(server, "13900000002", "Bob");
        Account c = newUser(server, "13900000003", "Carol");
        Account d = newUser(server, "13900000004", "Dave");
        for (Account a : new Account[]{b, c, d}) {
            ProfileHandlers.block(server, 1, a.id);
        }
        row(rows, 2).performClick();
        FragmentContainerActivity blocked = followScreen(settings, BlackListFragment.class);
        ListView list = (ListView) blocked.findViewById(R.id.listview);
        waitFor("the blocked users", () -> list.getAdapter().getCount() == 3);

        // The edit action is tapped twice: the first tap lets rows be ticked, positions 0 and 1
        // are ticked, and the second tap sends the unblock for the ticked users.
        tapActionView(blocked, R.id.action_edit);
        tick(list, 0);
        tick(list, 1);
        tapActionView(blocked, R.id.action_edit);

        // Only Dave remains, both on the server and in the list, so the request named exactly the
        // two ticked users.
        waitFor("the list without them", () -> list.getAdapter().getCount() == 1);
        assertFalse(ProfileHandlers.hasBlocked(server, 1, b.id));
        assertFalse(ProfileHandlers.hasBlocked(server, 1, c.id));
        assertTrue(ProfileHandlers.hasBlocked(server, 1, d.id));
        assertEquals("Dave", ((TextView) list.getChildAt(0).findViewById(R.id.contact_item_title)).getText().toString());
    }

    @Test
    public void unblockingSendsOnlyTheTickedUsersOfThisAttempt() {
        Account b = newUser(server, "13900000002", "Bob");
        Account c = newUser(server, "13900000003", "Carol");
        ProfileHandlers.block(server, 1, b.id);
        ProfileHandlers.block(server, 1, c.id);
        row(rows, 2).performClick();
        FragmentContainerActivity blocked = followScreen(settings, BlackListFragment.class);
        ListView list = (ListView) blocked.findViewById(R.id.listview);
        waitFor("the blocked users", () -> list.getAdapter().getCount() == 2);

        // nothing ticked: nothing is sent
        tapActionView(blocked, R.id.action_edit);
        tapActionView(blocked, R.id.action_edit);
        // settle gives a stray request time to reach the server, so the zero count below means an
        // empty selection sent no unblock request.
        Profile.settle(300);
        assertEquals(0, ProfileHandlers.profiles(server).unblockRequests);

        // Bob was unblocked on another device meanwhile, so unblocking him here fails
        tapActionView(blocked, R.id.action_edit);
        tick(list, 0);
        ProfileHandlers.unblock(server, 1, b.id);
        tapActionView(blocked, R.id.action_edit);
        // The wait is on the unblock counter reaching 1, since a sent request is what this step
        // produces, not a change in the list.
        waitFor("the refusal", () -> ProfileHandlers.profiles(server).unblockRequests == 1);
        Profile.settle(300);

        // the next attempt sends Carol alone
        tapActionView(blocked, R.id.action_edit);
        // Positions 0 and 1 are ticked in the new selection; the list can only empty once Carol is
        // unblocked, Bob having already been unblocked on the server.
        tick(list, 0);
        tick(list, 1);
        tapActionView(blocked, R.id.action_edit);
        waitFor("Carol unblocked", () -> !ProfileHandlers.hasBlocked(server, 1, c.id));
        waitFor("the emptied list", () -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void notificationSwitchesAndThePickedToneAreStoredAndShownAgain() {
        // the device's notification sound, which the second row plays and stores
        android.net.Uri systemTone = android.net.Uri.parse("content://media/internal/audio/media/7");
        // The system notification sound is set in Settings.System and given media info, because
        // Robolectric's media player throws when a data source has no registered info.
        android.provider.Settings.System.putString(context().getContentResolver(),
                android.provider.Settings.System.NOTIFICATION_SOUND, systemTone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), systemTone), new ShadowMediaPlayer.MediaInfo(500, 0));
        row(rows, 6).performClick();
        FragmentContainerActivity news = followScreen(settings, NewNewsSetFragment.class);
        CheckBox details = (CheckBox) news.findViewById(R.id.toggle_button2);
        CheckBox sound = (CheckBox) news.findViewById(R.id.toggle_button3);
        // Details starts checked; clicking details and sound turns both off, and both preferences
        // must already be written when read right after the clicks.
        assertTrue(details.isChecked());
        details.performClick();
        sound.performClick();
        assertFalse(JBHPreferenceUtil.getIsDisplayDetails(context()));
        assertFalse(JBHPreferenceUtil.getIsOpenSound(context()));

        news.findViewById(R.id.cue_tone_setting).performClick();
        FragmentContainerActivity tones = followScreen(news, CueToneSettingFragment.class);
        ListView list = (ListView) tones.findViewById(R.id.listview);
        // Entry 1 is picked and the looper idled so the pick is applied before the confirm action
        // stores ring index 1 and the system tone's URI.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        tapActionView(tones, R.id.action_sure);
        assertEquals(1, JBHPreferenceUtil.getCueToneRing(context()));
        assertEquals(systemTone.toString(), JBHPreferenceUtil.getCueTone(context()));

        // A fresh settings screen is opened from main to show the choices come back from storage:
        // both switches read unchecked and only entry 1 shows the choice mark.
        FragmentContainerActivity settingsAgain = Profile.fromMine(main, R.id.mine_line_setting, SettingFragment.class);
        row((RecyclerView) settingsAgain.findViewById(R.id.recyclerview), 6).performClick();
        FragmentContainerActivity again = followScreen(settingsAgain, NewNewsSetFragment.class);
        assertFalse(((CheckBox) again.findViewById(R.id.toggle_button2)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.toggle_button3)).isChecked());
        again.findViewById(R.id.cue_tone_setting).performClick();
        FragmentContainerActivity tonesAgain = followScreen(again, CueToneSettingFragment.class);
        ListView listAgain = (ListView) tonesAgain.findViewById(R.id.listview);
        assertEquals(android.view.View.VISIBLE, listAgain.getChildAt(1).findViewById(R.id.image_choice).getVisibility());
        assertEquals(android.view.View.INVISIBLE, listAgain.getChildAt(0).findViewById(R.id.image_choice).getVisibility());
    }

    @Test
    public void leavingTheToneScreenWithoutPickingAToneDoesNotCrash() {
        row(rows, 6).performClick();
        FragmentContainerActivity news = followScreen(settings, NewNewsSetFragment.class);
        // a device's player throws on stop() before it has played; Robolectric's only when asked to
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        news.findViewById(R.id.cue_tone_setting).performClick();
        // followController returns the controller rather than the activity so the test can drive
        // the tone screen through pause, stop and destroy itself.
        ActivityController<FragmentContainerActivity> tones = followController(news, CueToneSettingFragment.class);

        // With invalid-state calls asserting, leaving at once without a pick and then running the
        // full teardown passes only if the screen makes no player call the player is not ready
        // for.
        tones.get().onBackPressed();
        assertTrue(tones.get().isFinishing());
        tones.pause().stop().destroy();
    }

    @Test
    public void aNewerVersionIsOfferedAndTheSameVersionIsCurrent() {
        // With no update in the store, the check answers with the up-to-date toast and opens no
        // dialog.
        row(rows, 11).performClick();
        waitFor("the answer", () -> ShadowToast.getLatestToast() != null);
        assertEquals(settings.getString(R.string.settingFragment_current_version_is_up_to_date), ShadowToast.getTextOfLatestToast());
        assertNull(Profile.alertDialog());

        JsonObject update = new JsonObject();
        // versionCode 2 is taken as newer than the installed build, as the dialog appearing
        // confirms; the description becomes the dialog's message.
        update.addProperty("versionCode", 2);
        update.addProperty("versionName", "1.1");
        update.addProperty("url", "files/app-1.1.apk");
        update.addProperty("description", "Faster maps");
        server.store().appUpdate = update;
        row(rows, 11).performClick();
        waitFor("the update dialog", () -> Profile.alertDialog() != null);
        AlertDialog dialog = Profile.alertDialog();
        assertEquals("Faster maps", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:" + server.port() + "/files/app-1.1.apk", download.getDataString());
    }

    @Test
    public void feedbackWithItsTypeAndContactReachesTheServer() {
        row(rows, 12).performClick();
        FragmentContainerActivity feedback = followScreen(settings, FeedbackFragment.class);
        // nothing written: the server refuses it and the screen stays
        ((Button) feedback.findViewById(R.id.btn_feedback_send)).performClick();
        // The wait compares against the exact error string, so only the refusal toast ends it.
        waitFor("the refusal", () -> feedback.getString(R.string.feedbackFragment_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        assertTrue(ProfileHandlers.profiles(server).feedback.isEmpty());

        ((RadioButton) feedback.findViewById(R.id.radio3)).performClick();
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The map is slow");
        ((Button) feedback.findViewById(R.id.btn_feedback_send)).performClick();

        // The screen closing marks success, so the wait is on isFinishing before the toast and the
        // stored feedback are read.
        waitFor("the feedback screen to close", feedback::isFinishing);
        assertEquals(feedback.getString(R.string.feedbackFragment_ok), ShadowToast.getTextOfLatestToast());
        // Choosing radio3 sends FeedBackType 3; the test fills in no contact, yet ContactMode must
        // be 13800138000 along with UserId 1, the logged-in user.
        JsonObject sent = ProfileHandlers.profiles(server).feedback.get(0);
        assertEquals("The map is slow", sent.get("Content").getAsString());
        assertEquals(3, sent.get("FeedBackType").getAsInt());
        assertEquals("13800138000", sent.get("ContactMode").getAsString());
        assertEquals(1, sent.get("UserId").getAsInt());
    }

    @Test
    public void logOutClearsTokenAndUserAndReturnsThroughSplashToLogin() {
        // Row 16 logs out after confirmation; the token becomes the empty string and no current
        // user remains in the local database.
        row(rows, 16).performClick();
        answerPopup(true);

        assertEquals("", JBHPreferenceUtil.getUserToken(context()));
        assertNull(new UserDao(context()).queryCurrentUser());
        // The app goes back through the splash activity and from there to login, while the
        // settings activity itself is finishing.
        SplashActivity splash = follow(settings, SplashActivity.class);
        follow(splash, LoginActivity.class);
        assertTrue(settings.isFinishing());
    }

    /**
     * Ticks the checkbox in the row at a child index; getChildAt counts visible children, so this
     * matches the adapter position only while the list is scrolled to the top.
     */
    private static void tick(ListView list, int position) {
        CheckBox box = (CheckBox) list.getChildAt(position).findViewById(R.id.checkBox);
        box.performClick();
    }
}
