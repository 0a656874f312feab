/*
 * Checks the video tab's two ListViews against the seed data, after a reload and with a reused
 * row. With the seed, the header title, the recommended list and the other list each show one
 * video. A call to onRefresh empties and refills both lists, with a forced layout in between. The
 * second test marks a second video as recommended before the tab opens, then calls the adapter's
 * getView by hand to check a reused row.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.video.VideoIndexFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** V1: the video tab lists the seed's recommended videos (the first as the header) and the others, and reloads them on a pull. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void videoTabListsRecommendedAndOtherVideos() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        ListView recommended = (ListView) main.findViewById(R.id.sp_tj_lv);
        ListView others = (ListView) main.findViewById(R.id.qt_tj_lv);
        // Both adapters must be set before any titles are read.
        waitFor("both lists", () -> recommended.getAdapter() != null && others.getAdapter() != null);

        assertEquals("长城日出", ((TextView) main.findViewById(R.id.video_title)).getText().toString());
        // titles renders an adapter as a bracketed, comma-separated list, so a single video gives
        // "[title]".
        assertEquals("[埃菲尔铁塔]", titles(recommended.getAdapter()));
        assertEquals("[西湖泛舟]", titles(others.getAdapter()));

        // pull to refresh empties the lists for the reload; a layout pass meanwhile must not throw
        VideoIndexFragment.getInstance().onRefresh();
        // Lays both lists out over a fixed 1080 by 5000 area while the reload may still have them
        // empty.
        recommended.layout(0, 0, 1080, 5000);
        others.layout(0, 0, 1080, 5000);
        waitFor("the reload", () -> "[埃菲尔铁塔]".equals(titles(recommended.getAdapter()))
                && "[西湖泛舟]".equals(titles(others.getAdapter())));
    }

    @Test
    public void aRecycledRowShowsItsNewVideo() {
        // Marking the video at index 1 as recommended before the tab opens gives the recommended
        // list two entries.
        server.store().videos.get(1).addProperty("recommended", true);
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        ListView recommended = (ListView) main.findViewById(R.id.sp_tj_lv);
        waitFor("two videos", () -> recommended.getAdapter() != null && recommended.getAdapter().getCount() == 2);
        ListAdapter adapter = recommended.getAdapter();

        // the first row scrolls away after the second was inflated, and is reused for the second video
        View row = adapter.getView(0, null, recommended);
        adapter.getView(1, null, recommended);
        row = adapter.getView(1, row, recommended);
        assertEquals(((VideoBean) adapter.getItem(1)).getTitle(), ((TextView) row.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Gives "[]" for an empty adapter; every item is cast to VideoBean, so an adapter holding
     * other items throws ClassCastException.
     */
    static String titles(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(((VideoBean) adapter.getItem(i)).getTitle());
        }
        return sb.append("]").toString();
    }
}
