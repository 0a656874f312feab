/*
 * Drives JPlayVideoActivity through the BasicScene it keeps in mBasicscene. The tests cover
 * resuming at the reported viewed time, choosing a definition before the media loads, moving to
 * the next video at the end of a VR loop, and the end dialog's download button. Each test starts a
 * fresh server and opens the main screen on the video tab, waiting for its feed. player builds the
 * activity from the intent the host started and waits for a positive media duration. Playback time
 * advances only as play idles the main looper's clock.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.im360.scene.BasicScene;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.locks.LockSupport;

import server.StandInServer;
import server.VideoState;

/** V2 and V3: playing from the video tab on the im360 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    private StandInServer server;
    /**
     * The main screen at the video tab. player reads the activities it starts.
     */
    private MainActivity host;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        host = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        ListView others = (ListView) host.findViewById(R.id.qt_tj_lv);
        waitFor("the feed", () -> others.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Follows the player the app started and waits until its media is loaded. */
    private JPlayVideoActivity player() {
        // getNextStartedActivity consumes the intent, so each call needs a new start from the
        // host.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(JPlayVideoActivity.class.getName(), intent.getComponent().getClassName());
        JPlayVideoActivity player = Robolectric.buildActivity(JPlayVideoActivity.class, intent).setup().get();
        waitFor("the media", () -> scene(player) != null && scene(player).getDuration() > 0);
        return player;
    }

    private static BasicScene scene(JPlayVideoActivity player) {
        return ReflectionHelpers.getField(player, "mBasicscene");
    }

    /** Runs the main looper one task at a time until the view shows, so what it queued has not run yet. */
    private static void stepUntilShown(View view) {
        // Unlike idleFor, runOneTask stops right after the task that made the view visible, so
        // later queued work has not run yet. When the looper is idle, the loop parks 20 ms so
        // background work can post more tasks, giving up after 10 seconds.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (view.getVisibility() != View.VISIBLE) {
            assertTrue("timed out waiting for the view", System.currentTimeMillis() < end);
            if (looper.isIdle()) LockSupport.parkNanos(20_000_000L);
            else looper.runOneTask();
        }
    }

    private static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void playedTimeIsReportedOnBackAndTheNextPlayResumesThere() {
        host.findViewById(R.id.btn_play).performClick();
        JPlayVideoActivity player = player();
        assertEquals("长城日出", ((TextView) player.findViewById(R.id.play_title)).getText().toString());
        // This video lasts 180 s. play(30) advances the looper clock 30 s, and the scene time must
        // match within 0.5.
        assertEquals(180f, scene(player).getDuration(), 0.01);

        play(30);
        assertEquals(30f, scene(player).getTime(), 0.5f);
        // Going back is expected to report the viewed time. The server's view log is polled until
        // it is above 0, and it must then equal the 30 seconds played.
        player.onBackPressed();
        VideoState videos = VideoState.of(server.store());
        waitFor("the viewed time", () -> videos.find(videos.viewLogs, 1, 1) != null
                && videos.find(videos.viewLogs, 1, 1).viewedDuration > 0);
        assertEquals(30, videos.find(videos.viewLogs, 1, 1).viewedDuration);

        host.findViewById(R.id.btn_play).performClick();
        JPlayVideoActivity again = player();
        // A second play of the same video must start at 30 s, the time recorded on the server.
        assertEquals(30f, scene(again).getTime(), 0.5f);
    }

    // the definition choice is offered from 1434x717 pixels up
    @Test
    @Config(qualifiers = "w1500dp-h800dp")
    public void aDefinitionPickedBeforeTheMediaHasLoadedPlaysTheVideoInIt() {
        host.findViewById(R.id.btn_play).performClick();
        JPlayVideoActivity player;
        // a slow server: the stand-in checks each request's token on its store, so holding the
        // store keeps the video's details from arriving until the player has shown
        synchronized (server.store()) {
            player = Robolectric.buildActivity(JPlayVideoActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
        }
        // the definition button shows with the details, while the media is still loading
        TextView definition = (TextView) player.findViewById(R.id.switch_button);
        stepUntilShown(definition);
        // No scene exists yet, so the definition is picked before any media has loaded.
        assertNull(scene(player));

        definition.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.definition_high).performClick();
        // After definition_high is picked, the media must load with that label on the button and
        // playback at 0.
        waitFor("the media", () -> scene(player) != null && scene(player).getDuration() > 0);
        assertEquals(player.getString(R.string.str_definition_high), definition.getText().toString());
        assertEquals(0f, scene(player).getTime(), 0.5f);
    }

    @Test
    public void vrLoopMovesToTheNextVideoWhenOneEnds() {
        // The aciton_switch menu item starts the player in the VR loop with a list of three
        // videos.
        shadowOf(host).clickMenuItem(R.id.aciton_switch);
        JPlayVideoActivity player = player();
        ArrayList<VideoBean> list = ReflectionHelpers.getField(player, "mVideoList");
        assertEquals(3, list.size());
        assertEquals(list.get(0).getTitle(), ((TextView) player.findViewById(R.id.play_title)).getText().toString());

        // 181 s runs one second past the 180 s duration, so the first video ends.
        play(181);
        waitFor("the next video", () -> list.get(1).getTitle().equals(((TextView) player.findViewById(R.id.play_title)).getText().toString())
                && scene(player) != null && scene(player).getDuration() > 0);
        // The next video must start near its beginning, under 5 s.
        assertTrue(scene(player).getTime() < 5);
    }

    @Test
    public void theEndDialogsDownloadIsListedForTheUser() {
        host.findViewById(R.id.btn_play).performClick();
        JPlayVideoActivity player = player();
        play(181);
        // A single video's end shows a dialog. Its download button must leave one row in
        // queryAll(1), for video 1.
        waitFor("the end dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button_download).performClick();
        com.qualerex.dcyy.common.dao.VideoCacheDao dao = new com.qualerex.dcyy.common.dao.VideoCacheDao(player);
        assertEquals(1, dao.queryAll(1).size());
        assertEquals(1, dao.queryAll(1).get(0).getVideoId());
    }
}
