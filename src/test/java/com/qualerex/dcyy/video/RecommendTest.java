/*
 * Checks the recommend tab's cards. Opening the second card shows its details with the expected
 * title once the typing animation has run. Tapping the third and last card moves MainActivity to
 * the video tab, and the test waits for that tab's list to appear. A fresh server is started
 * before each test and stopped after it, so every test begins from the same seed data.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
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

/** V11: the recommend tab's cards open the video's details, and the last tile switches to the video tab. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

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
    public void cardsOpenDetailsAndTheLoadMoreTileSwitchesToTheVideoTab() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND);
        // Opens the details of the card at adapter position 1, which is the second card.
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(main, 1);
        // the title is typed out letter by letter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of main-looper time are advanced first, so the whole title has been typed
        // out before it is compared.
        assertEquals("埃菲尔铁塔", ((TextView) details.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recommend_recyclerview);
        // With the seed data the adapter holds exactly three items, so position 2 is the last one,
        // the tile that switches tabs.
        assertEquals(3, cards.getAdapter().getItemCount());
        VideoTestSupport.holder(cards, 2).itemView.findViewById(R.id.rootView).performClick();
        assertEquals(MainActivity.TAB_VIDEO, main.mJTabLayout.getCurrentIndex());
        // The tab index changes at once, but sp_tj_lv only exists after the video tab's content
        // has loaded, so it is waited for.
        waitFor("the video tab's feed", () -> main.findViewById(R.id.sp_tj_lv) != null);
    }
}
