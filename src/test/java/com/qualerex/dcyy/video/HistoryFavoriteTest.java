/*
 * Builds a viewing history by playing two channels, then checks the order of the history list and
 * that deleting all entries empties both the list and the server's view logs. A second test
 * favourites two videos from the details pager. It removes one by swipe and the rest in edit mode,
 * checking the server's favourites, a SharedPreferences flag and the list after each step. videos
 * reads the server store to confirm what the app sent.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.video.BrowseHistoryFragment;
import com.qualerex.dcyy.ui.fragments.video.ChannelFragment;
import com.qualerex.dcyy.ui.fragments.video.FavoriteListFragment;
import com.qualerex.dcyy.ui.fragments.video.SubscribeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.VideoState;

/** V15 and V16: the viewing history and the favourites, as the side menu opens them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryFavoriteTest {

    private StandInServer server;
    /**
     * A view over the new server's store, created in setUp for each test.
     */
    private VideoState videos;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        videos = VideoState.of(server.store());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the title_view text from the row view at position in the list.
     */
    private static String title(ListView list, int position) {
        return ((TextView) VideoTestSupport.row(list, position).findViewById(R.id.title_view)).getText().toString();
    }

    /** Enters edit mode, selects every row and deletes, confirming the prompt. */
    private static void deleteAll(FragmentContainerActivity page, Object fragment) {
        ((View) ReflectionHelpers.getField(fragment, "menuView")).performClick();
        // tv_quan selects every row only after tapping menuView, read by reflection from the
        // hosted fragment, has put the list in edit mode. The delete then asks for confirmation
        // through the bottom prompt.
        page.findViewById(R.id.tv_quan).performClick();
        page.findViewById(R.id.tv_delete).performClick();
        VideoTestSupport.confirmBottomPrompt();
    }

    @Test
    public void watchedVideosAreListedNewestFirstAndDeletedTogether() {
        // The channel list lives in a ChannelFragment that SubscribeFragment holds in
        // mChannelFragment, read by reflection.
        FragmentContainerActivity channelsPage = VideoTestSupport.logInAndOpen(SubscribeFragment.class, null);
        ChannelFragment channels = ReflectionHelpers.getField(VideoTestSupport.hosted(channelsPage, SubscribeFragment.class), "mChannelFragment");
        RecyclerView channelList = (RecyclerView) channels.getView().findViewById(R.id.recyclerview);
        waitFor("the channels", () -> channelList.getAdapter().getItemCount() == 2);
        VideoTestSupport.holder(channelList, 0).itemView.findViewById(R.id.btn_play).performClick();
        // Each play must reach the server as a view log before the next one starts, so the history
        // has a fixed order.
        waitFor("the first view", () -> videos.of(videos.viewLogs, 1).size() == 1);
        VideoTestSupport.holder(channelList, 1).itemView.findViewById(R.id.btn_play).performClick();
        waitFor("the second view", () -> videos.of(videos.viewLogs, 1).size() == 2);

        FragmentContainerActivity page = VideoTestSupport.open(BrowseHistoryFragment.class, null);
        ListView list = (ListView) page.findViewById(R.id.swipeMenuListView_del);
        waitFor("the history", () -> list.getAdapter().getCount() == 2);
        // The channel played last must come first, then the earlier one.
        assertEquals("埃菲尔铁塔", title(list, 0));
        assertEquals("长城日出", title(list, 1));

        deleteAll(page, VideoTestSupport.hosted(page, BrowseHistoryFragment.class));
        waitFor("the empty history", () -> list.getAdapter().getCount() == 0);
        assertTrue(videos.of(videos.viewLogs, 1).isEmpty());
        // promptlanguage must be visible once the list is empty.
        assertEquals(View.VISIBLE, page.findViewById(R.id.promptlanguage).getVisibility());
    }

    @Test
    public void favouritesAreListedAndRemovedOneOrAll() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND);
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(main, 0);
        details.findViewById(R.id.bt_collect).performClick();
        waitFor("the first favourite", () -> details.getString(R.string.video_collect).equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast record keeps the second wait from passing on the first favourite's
        // toast.
        ShadowToast.reset();
        ((ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(1);
        details.findViewById(R.id.bt_collect).performClick();
        waitFor("the second favourite", () -> details.getString(R.string.video_collect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, videos.of(videos.favorites, 1).size());
        // The app keeps a flag under key 1isfavorite3 in the video preferences. It is expected to
        // be set here and cleared once the first row is removed.
        assertTrue(context().getSharedPreferences("video", 0).getBoolean("1isfavorite3", false));

        FragmentContainerActivity page = VideoTestSupport.open(FavoriteListFragment.class, null);
        ListView list = (ListView) page.findViewById(R.id.swipeMenuListView_del);
        waitFor("the favourites", () -> list.getAdapter().getCount() == 2);
        assertEquals("埃菲尔铁塔", title(list, 0));

        // one, from its swipe menu: the details screen must not show it as a favourite any more
        VideoTestSupport.swipeDelete(list, 0);
        VideoTestSupport.confirmBottomPrompt();
        waitFor("one left", () -> list.getAdapter().getCount() == 1);
        assertEquals(1, videos.of(videos.favorites, 1).size());
        // With true as the default, this passes only if the key is stored as false, not if it is
        // merely absent.
        assertFalse(context().getSharedPreferences("video", 0).getBoolean("1isfavorite3", true));

        deleteAll(page, VideoTestSupport.hosted(page, FavoriteListFragment.class));
        // Both the server's favourites and the list must end up empty.
        waitFor("none left", () -> videos.of(videos.favorites, 1).isEmpty() && list.getAdapter().getCount() == 0);
    }
}
