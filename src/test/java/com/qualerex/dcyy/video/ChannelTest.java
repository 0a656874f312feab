/*
 * Checks channel subscriptions and a channel's video lists against a local server, starting each
 * test from the subscribe screen opened by VideoTestSupport. The subscribe screen holds two child
 * fragments, all channels and the user's channels, read from its private fields by reflection.
 * Subscribe and unsubscribe taps must move a channel between them and update the server store. A
 * channel title tap starts a container activity, built by hand from the started intent, whose
 * child fragments list the channel's videos by date and by views, also after the activity is
 * recreated.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.video.ChannelFragment;
import com.qualerex.dcyy.ui.fragments.video.ChannelVideoFragment;
import com.qualerex.dcyy.ui.fragments.video.ChannelVideoListFragment;
import com.qualerex.dcyy.ui.fragments.video.MyChannelFragment;
import com.qualerex.dcyy.ui.fragments.video.SubscribeFragment;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;
import server.VideoState;

/** V14: channel subscriptions (as the side menu opens them) and a channel's videos. */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    private StandInServer server;
    private VideoState videos;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // videos gives direct access to the server's video state, so tests can seed view counts
        // and read subscriptions without going through the app.
        videos = VideoState.of(server.store());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks the list up in the fragment's current view on each call, so the view must already
     * exist; callers use it inside waits or after the screen is set up.
     */
    private static RecyclerView list(Fragment page) {
        return (RecyclerView) page.getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void subscribingMovesAChannelToMyChannelsAndUnsubscribingMovesItBack() {
        FragmentContainerActivity page = VideoTestSupport.logInAndOpen(SubscribeFragment.class, null);
        SubscribeFragment subscribe = VideoTestSupport.hosted(page, SubscribeFragment.class);
        // The two child fragments are private fields of SubscribeFragment read by name with
        // ReflectionHelpers, so renaming those fields breaks these tests.
        ChannelFragment channels = ReflectionHelpers.getField(subscribe, "mChannelFragment");
        MyChannelFragment mine = ReflectionHelpers.getField(subscribe, "mMyChannelFragment");
        waitFor("the channels", () -> list(channels).getAdapter().getItemCount() == 2);
        // Before any subscription, the user's channels show the no-data view instead of rows.
        waitFor("my channels", () -> mine.getView().findViewById(R.id.no_data_view).getVisibility() == android.view.View.VISIBLE);

        // Subscribing to the first of the two channels must add it to my channels and make
        // isSubscribed(1, 1) true in the server store.
        VideoTestSupport.holder(list(channels), 0).itemView.findViewById(R.id.subs_button).performClick();
        waitFor("my channel", () -> list(mine).getAdapter().getItemCount() == 1);
        assertTrue(videos.isSubscribed(1, 1));
        page.findViewById(R.id.button_channel_my).performClick();
        assertEquals("Landscapes", ((TextView) VideoTestSupport.holder(list(mine), 0).itemView.findViewById(R.id.name_textview)).getText().toString());

        // Unsubscribing needs the confirm dialog's positive button; afterwards the row goes, the
        // store drops the subscription and the no-data view returns.
        VideoTestSupport.holder(list(mine), 0).itemView.findViewById(R.id.button_subs).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the unsubscription", () -> list(mine).getAdapter().getItemCount() == 0);
        assertFalse(videos.isSubscribed(1, 1));
        assertEquals(android.view.View.VISIBLE, mine.getView().findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void aChannelListsItsVideosByDateAndByViews() {
        // Video 1 gets 50 views and video 2 gets 5, so the by-views list puts the 50-view title
        // first while the by-date list orders the two the other way.
        videos.counts(1).browseCount = 50;
        videos.counts(2).browseCount = 5;
        FragmentContainerActivity page = VideoTestSupport.logInAndOpen(SubscribeFragment.class, null);
        ChannelFragment channels = ReflectionHelpers.getField(VideoTestSupport.hosted(page, SubscribeFragment.class), "mChannelFragment");
        waitFor("the channels", () -> list(channels).getAdapter().getItemCount() == 2);
        VideoTestSupport.holder(list(channels), 0).itemView.findViewById(R.id.channel_title).performClick();

        // The title tap only starts an intent; the test builds the next activity from it, since
        // Robolectric does not launch started activities.
        Intent intent = shadowOf(page).getNextStartedActivity();
        FragmentContainerActivity channel = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        ChannelVideoFragment pages = VideoTestSupport.hosted(channel, ChannelVideoFragment.class);
        java.util.List<Fragment> lists = pages.getChildFragmentManager().getFragments();
        assertEquals(2, lists.size());
        // The order of the two child fragments is not relied on: the one with videoType 0 is taken
        // as the by-date list and the other as the by-views list.
        ChannelVideoListFragment latest = (ChannelVideoListFragment) (((ChannelVideoListFragment) lists.get(0)).videoType == 0 ? lists.get(0) : lists.get(1));
        ChannelVideoListFragment mostViewed = latest == lists.get(0) ? (ChannelVideoListFragment) lists.get(1) : (ChannelVideoListFragment) lists.get(0);
        VideoListAdapter latestAdapter = (VideoListAdapter) list(latest).getAdapter();
        VideoListAdapter viewedAdapter = (VideoListAdapter) list(mostViewed).getAdapter();
        waitFor("both orders", () -> latestAdapter.getItemCount() == 2 && viewedAdapter.getItemCount() == 2);
        assertEquals("[西湖泛舟, 长城日出]", VideoTestSupport.titles(latestAdapter.getList()));
        assertEquals("[长城日出, 西湖泛舟]", VideoTestSupport.titles(viewedAdapter.getList()));
    }

    @Test
    public void aRecreatedChannelScreenStillListsItsVideos() {
        FragmentContainerActivity page = VideoTestSupport.logInAndOpen(SubscribeFragment.class, null);
        ChannelFragment channels = ReflectionHelpers.getField(VideoTestSupport.hosted(page, SubscribeFragment.class), "mChannelFragment");
        waitFor("the channels", () -> list(channels).getAdapter().getItemCount() == 2);
        VideoTestSupport.holder(list(channels), 0).itemView.findViewById(R.id.channel_title).performClick();
        ActivityController<FragmentContainerActivity> channel = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(page).getNextStartedActivity()).setup();

        // a rotation: the pages come back from saved state
        channel.recreate();
        // recreate destroys and rebuilds the activity, so the child fragments checked next are the
        // restored ones, and each must still load both videos.
        ChannelVideoFragment pages = VideoTestSupport.hosted(channel.get(), ChannelVideoFragment.class);
        for (Fragment latestOrMostViewed : pages.getChildFragmentManager().getFragments()) {
            VideoListAdapter adapter = (VideoListAdapter) list(latestOrMostViewed).getAdapter();
            waitFor("the videos", () -> adapter.getItemCount() == 2);
        }
    }
}
