/*
 * Seeds the server's store with a view count and two comments for video 1, opens the details
 * screen from the recommend tab's first entry, and checks the title, view count, tags and comment
 * total shown there. A fresh server is started in setUp and stopped in tearDown, so store changes
 * made by one test never reach another.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.os.Looper;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.StandInServer;
import server.VideoState;

/** V7: the details pager shows a video's views, tags and comment total. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    /**
     * Started before and stopped after each test; its store holds the data the app reads.
     */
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
    public void detailsShowViewsTagsAndCommentTotal() {
        VideoState videos = VideoState.of(server.store());
        // The test expects a view count of 123456 to be shown as "12" followed by the R.string.wj
        // text.
        videos.counts(1).browseCount = 123456;
        // Two comments are added straight to the store's comment list for video 1, so the shown
        // total should be 2.
        for (int i = 0; i < 2; i++) {
            VideoState.Comment c = new VideoState.Comment();
            c.id = videos.newId();
            c.videoId = 1;
            c.userId = 1;
            c.content = "comment " + i;
            c.type = 1;
            c.addDate = VideoState.date(videos.now());
            videos.comments.add(c);
        }
        // Opens the main screen at the recommend tab and taps its first entry, which is expected
        // to be video 1.
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND);
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(main, 0);

        // the title is typed out letter by letter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("长城日出", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("12" + details.getString(R.string.wj), ((TextView) details.findViewById(R.id.tv_watch)).getText().toString());
        android.view.ViewGroup tags = (android.view.ViewGroup) details.findViewById(R.id.fl_tag);
        // Two tag views are expected, and the first must read Nature.
        assertEquals(2, tags.getChildCount());
        assertEquals("Nature", ((TextView) tags.getChildAt(0)).getText().toString());
        TextView total = (TextView) details.findViewById(R.id.tv_comment);
        // The total is polled with waitFor because it may be filled in after the other fields. It
        // must reach 2, the number of comments seeded above.
        waitFor("the comment total", () -> "2".equals(total.getText().toString()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.text_11).getVisibility());
    }
}
