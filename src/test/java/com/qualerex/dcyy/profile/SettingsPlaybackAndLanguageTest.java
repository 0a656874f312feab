/*
 * Drives three settings on the settings screen after logging the seed user in against a local
 * server: the Wi-Fi-only playback switch, the earpiece switch and the language picker. Each test
 * starts from the settings activity and its row list, both built in setUp, and tearDown halts the
 * shared audio player before stopping the server. The network type is set through Robolectric's
 * connectivity shadow and audio through its media player and audio manager shadows. Language
 * changes are checked by following the restarted main activity and reading its locale and tab
 * titles.
 */
package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.answerPopup;
import static com.qualerex.dcyy.profile.Profile.fromMine;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.row;
import static com.qualerex.dcyy.profile.Profile.tapActionView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.setting.LanguageListFragment;
import com.qualerex.dcyy.ui.fragments.setting.SettingFragment;
import com.qualerex.dcyy.ui.fragments.video.FavoriteListFragment;
import com.brivazo.tt.ui.helper.AudioPlayerHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import server.StandInServer;
import server.VideoState;

/** T3 (Wi-Fi-only playback, earpiece mode) and T5 (language). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPlaybackAndLanguageTest {

    private StandInServer server;
    private MainActivity main;
    private FragmentContainerActivity settings;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        main = AppTestSupport.logInSeedUser();
        settings = fromMine(main, R.id.mine_line_setting, SettingFragment.class);
        rows = (RecyclerView) settings.findViewById(R.id.recyclerview);
    }

    @After
    public void tearDown() {
        // AudioPlayerHandler is reached through getInstance, so playback started in one test is
        // stopped here rather than left running into the next.
        AudioPlayerHandler.getInstance().stopPlayer();
        server.stop();
    }

    /**
     * Makes a connected network of the given ConnectivityManager type the active one, so the app's
     * next connectivity check sees Wi-Fi or mobile data as the test chooses.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void wifiOnlyStopsPlaybackOnAMobileNetwork() {
        // A favourite for user 1 and video 1 is put straight into the server store so the
        // favourites list has exactly one row to tap.
        VideoState.Record favourite = new VideoState.Record();
        favourite.id = VideoState.of(server.store()).newId();
        favourite.userId = 1;
        favourite.videoId = 1;
        favourite.time = System.currentTimeMillis();
        VideoState.of(server.store()).favorites.add(favourite);

        // Row 4 is the Wi-Fi-only switch; it starts off, and one click turns it on before the
        // network is switched to mobile.
        CheckBox wifiOnly = (CheckBox) row(rows, 4).findViewById(R.id.toggle_button);
        assertFalse(wifiOnly.isChecked());
        wifiOnly.performClick();

        network(ConnectivityManager.TYPE_MOBILE);
        FragmentContainerActivity favourites = fromMine(main, R.id.mine_line_favorite, FavoriteListFragment.class);
        ListView list = (ListView) favourites.findViewById(R.id.swipeMenuListView_del);
        // The adapter is filled after a server reply, so the test waits for one entry and then
        // idles the looper so the row views exist before getChildAt(0) is used.
        waitFor("the favourite", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // On mobile data the tap shows the Wi-Fi-only tip and starts nothing; after the network is
        // switched to Wi-Fi below, the same tap starts the player activity.
        assertEquals(favourites.getString(R.string.setting_play_only_on_wifi_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(favourites).getNextStartedActivity());

        network(ConnectivityManager.TYPE_WIFI);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent play = shadowOf(favourites).getNextStartedActivity();
        assertTrue(play.getComponent().getClassName().endsWith(".JPlayVideoActivity"));
    }

    @Test
    public void earpieceModeMovesAPlayingVoiceToTheEarpiece() throws Exception {
        File voice = new File(context().getCacheDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[64]);
        }
        // The file only has to exist: Robolectric's player takes the duration from the media info
        // registered here, 5000 ms, rather than from the bytes.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        AudioPlayerHandler.getInstance().startPlay(voice.getPath(), 0);
        AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        // Before the switch, playback runs in normal mode through the speaker; turning on row 7
        // must move the live audio to in-call mode with the speaker off.
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());

        CheckBox earpiece = (CheckBox) row(rows, 7).findViewById(R.id.toggle_button);
        earpiece.performClick();
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // The row views are looked up again after the click, and row 4 staying unchecked shows
        // that the earpiece switch changes only its own row.
        assertTrue(((CheckBox) row(rows, 7).findViewById(R.id.toggle_button)).isChecked());
        assertFalse(((CheckBox) row(rows, 4).findViewById(R.id.toggle_button)).isChecked());
    }

    /**
     * Reads the title of one tab in the main activity's tab layout, used to check which language
     * the restarted main screen is drawn in.
     */
    private static String tabTitle(MainActivity main, int tab) {
        return ((TextView) main.mJTabLayout.getChildAt(tab).findViewById(R.id.tab_btn_title)).getText().toString();
    }

    @Test
    public void switchingTheLanguageRestartsMainInThatLanguage() {
        row(rows, 9).performClick();
        FragmentContainerActivity languages = followScreen(settings, LanguageListFragment.class);
        ListView list = (ListView) languages.findViewById(R.id.listView);
        // The language list starts with entry 1 ticked; entry 0 is the one that stores "zh", as
        // the preference check below shows.
        assertTrue(((android.widget.RadioButton) list.getChildAt(1).findViewById(R.id.rb_language)).isChecked());

        list.performItemClick(list.getChildAt(0), 0, 0);
        tapActionView(languages, R.id.action_sure);
        // The choice takes effect only once the confirm action's popup is answered with yes; then
        // the stored language changes and a new main activity is started.
        answerPopup(true);
        assertEquals("zh", JBHPreferenceUtil.getUserLanguage(context()));
        MainActivity chinese = follow(languages, MainActivity.class);
        assertEquals(Locale.SIMPLIFIED_CHINESE, chinese.getResources().getConfiguration().locale);
        assertEquals("我的", tabTitle(chinese, MainActivity.TAB_MINE));
        // The language screen finishes once main is restarted, so the second half starts again
        // from the Chinese main activity and switches back to English through entry 1.
        assertTrue(languages.isFinishing());

        FragmentContainerActivity settingsAgain = fromMine(chinese, R.id.mine_line_setting, SettingFragment.class);
        row((RecyclerView) settingsAgain.findViewById(R.id.recyclerview), 9).performClick();
        FragmentContainerActivity again = followScreen(settingsAgain, LanguageListFragment.class);
        ListView listAgain = (ListView) again.findViewById(R.id.listView);
        listAgain.performItemClick(listAgain.getChildAt(1), 1, 1);
        tapActionView(again, R.id.action_sure);
        answerPopup(true);
        MainActivity english = follow(again, MainActivity.class);
        assertEquals(Locale.ENGLISH, english.getResources().getConfiguration().locale);
        assertEquals("Me", tabTitle(english, MainActivity.TAB_MINE));
    }
}
