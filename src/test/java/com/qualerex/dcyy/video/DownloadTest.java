/*
 * Tests the download flow from start to finish. A tap on download in a details screen must leave
 * video 1 marked finished in the local VideoCacheDao, with a file of
 * VideoHandlers.VIDEO_FILE_BYTES bytes, and the broadcasts along the way must include a progress
 * update. The file is then listed, played and deleted from the cache list. A second test starts a
 * download from the popup menu of a video-tab row. Each test gets a fresh server and sets external
 * storage to mounted before any screen opens.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.im360.scene.BasicScene;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.dao.VideoCacheDao;
import com.qualerex.dcyy.common.utils.JBHConfig;
import com.qualerex.dcyy.services.DownloadData;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.video.VideoCacheListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;
import server.VideoHandlers;

/** V17: downloading a video for offline play, playing the file, deleting it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // The app sees external storage as mounted, so the download has a place to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aDownloadCompletesWithProgressPlaysFromTheFileAndIsDeleted() {
        // Collects every DownloadData broadcast under download_receiver_action. The receiver is
        // registered before the download starts, so no update is missed.
        final List<DownloadData> told = new ArrayList<>();
        context().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                told.add((DownloadData) intent.getSerializableExtra("data"));
            }
        }, new IntentFilter("download_receiver_action"));
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND), 0);
        details.findViewById(R.id.bt_down).performClick();

        VideoCacheDao dao = new VideoCacheDao(context());
        // Polls the database until the row for video 1 exists and is finished. The first queryById
        // guards against the row still being null.
        waitFor("the download", () -> dao.queryById(1L) != null && dao.queryById(1L).getStatus() == VideoCacheBean.VIDEO_CACHE_STATUS_FINISHED);
        // The file is expected under the download directory, named after the video id.
        File file = new File(JBHConfig.DownLoad_Path, "video1.mp4");
        assertEquals(VideoHandlers.VIDEO_FILE_BYTES, file.length());
        assertEquals(100, dao.queryById(1L).getProgress());
        // At least one broadcast must be a progress update with bytes already received. A download
        // that jumps straight to finished fails here.
        boolean progressed = false;
        for (DownloadData d : told) {
            progressed |= d.getStatus() == VideoCacheBean.VIDEO_CACHE_STATUS_PROGRESS && d.getCurrentLength() > 0;
        }
        assertTrue(progressed);

        // the downloads list, as the side menu opens it
        FragmentContainerActivity page = VideoTestSupport.open(VideoCacheListFragment.class, null);
        // Idling 200 ms lets the list fragment load its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ListView list = (ListView) page.findViewById(R.id.swipeMenuListView_del);
        assertEquals(1, list.getAdapter().getCount());

        // a finished row plays the file
        shadowOf(list).performItemClick(0);
        // The row click only records the start intent, so the player is built by hand from that
        // intent.
        Intent play = shadowOf(page).getNextStartedActivity();
        JPlayVideoActivity player = Robolectric.buildActivity(JPlayVideoActivity.class, play).setup().get();
        // mBasicscene is read by reflection, and a positive duration shows the media has loaded.
        waitFor("the file's media", () -> ReflectionHelpers.getField(player, "mBasicscene") != null
                && ((BasicScene) ReflectionHelpers.getField(player, "mBasicscene")).getDuration() > 0);
        // Comparing File paths checks that the player opened the downloaded file.
        assertEquals(file.getPath(), new File((String) ReflectionHelpers.getField(player, "mMediaFile")).getPath());

        // A swipe delete and a confirmed bottom prompt must remove the row, the database entry and
        // the file.
        VideoTestSupport.swipeDelete(list, 0);
        VideoTestSupport.confirmBottomPrompt();
        assertEquals(0, list.getAdapter().getCount());
        assertNull(dao.queryById(1L));
        assertFalse(file.exists());
    }

    @Test
    public void aVideoRowsMenuDownloadIsStored() {
        // Uses the video tab's recommended list, which is expected to hold exactly one row, video
        // 3.
        ListView recommended = (ListView) VideoTestSupport.mainAt(MainActivity.TAB_VIDEO).findViewById(R.id.sp_tj_lv);
        waitFor("the list", () -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 1);
        VideoTestSupport.row(recommended, 0).findViewById(R.id.more).performClick();
        // The row's more button opens a popup window, and its down item starts the download.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.down).performClick();

        VideoCacheDao dao = new VideoCacheDao(context());
        waitFor("the download", () -> dao.queryById(3L) != null && dao.queryById(3L).getStatus() == VideoCacheBean.VIDEO_CACHE_STATUS_FINISHED);
        assertEquals("埃菲尔铁塔", dao.queryById(3L).getName());
    }
}
