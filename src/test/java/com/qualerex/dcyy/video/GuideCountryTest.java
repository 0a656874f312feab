/*
 * Checks the guide tab's tag tabs, the list each tab shows and the category filter screen. It then
 * checks the country page's expandable list and the intent it sends to the player. Lists are
 * compared through titles, which turns an adapter's VideoBean titles into one bracketed string, so
 * a whole list can be matched or polled in a single comparison.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.GuideScreenActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.video.CountryVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import server.StandInServer;

/** V12 and V13: videos by tag on the guide tab, and by country. */
@RunWith(RobolectricTestRunner.class)
public class GuideCountryTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives "[A, B]" for two items and "[]" for an empty adapter. Every item must be a VideoBean,
     * or the cast fails.
     */
    private static String titles(ListAdapter adapter) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++) {
            sb.append(i > 0 ? ", " : "").append(((VideoBean) adapter.getItem(i)).getTitle());
        }
        return sb.append("]").toString();
    }

    @Test
    public void aTagsTabListsItsVideosAndTheFilterChangesTheList() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_GUIDE);
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.tourguide_fragment_title);
        ListView list = (ListView) main.findViewById(R.id.tourguide_fragment_listview);
        // The tabs and the first tag's videos arrive after loading, so the list is polled before
        // the tab count is checked.
        waitFor("the first tag's videos", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(2, tabs.getChildCount());
        assertEquals("Nature", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("[长城日出, 西湖泛舟]", titles(list.getAdapter()));

        // Tapping the second tab, City, reloads the list with its single video.
        tabs.getChildAt(1).performClick();
        waitFor("the City tab", () -> list.getAdapter().getCount() == 1);
        assertEquals("[埃菲尔铁塔]", titles(list.getAdapter()));

        main.findViewById(R.id.tourguide_fragment_search_iv).performClick();
        // The filter screen started by the search icon is picked up through follow, given the
        // starting activity and the expected class.
        GuideScreenActivity filter = follow(main, GuideScreenActivity.class);
        ViewGroup world = (ViewGroup) filter.findViewById(R.id.pop_screen_world_fly);
        assertEquals(2, world.getChildCount());
        // "History" (category 1)
        world.getChildAt(1).performClick();
        // The chosen category filters the guide tab's list, which is polled until only the
        // matching title remains.
        waitFor("the filtered list", () -> "[长城日出]".equals(titles(list.getAdapter())));
    }

    @Test
    public void aCountryListsItsVideosAndPlaysTheTappedOne() {
        AppTestSupport.logInSeedUser();
        // The seed user is logged in before CountryVideoFragment is opened in a
        // FragmentContainerActivity.
        FragmentContainerActivity page = VideoTestSupport.open(CountryVideoFragment.class, null);
        ExpandableListView countries = (ExpandableListView) page.findViewById(R.id.expandableListView);
        waitFor("the countries", () -> countries.getExpandableListAdapter().getGroupCount() == 2);

        // Each group's child count is polled only after that group has been expanded.
        expand(countries, 0);
        waitFor("China's videos", () -> countries.getExpandableListAdapter().getChildrenCount(0) == 2);
        expand(countries, 1);
        waitFor("France's videos", () -> countries.getExpandableListAdapter().getChildrenCount(1) == 1);
        assertEquals("西湖泛舟", ((VideoBean) countries.getExpandableListAdapter().getChild(0, 1)).getTitle());

        // a video of the first country, after the second was opened
        int flat = countries.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        // The click starts the player. Its intent carries the whole videoList and the tapped
        // currentIndex, which must point at the tapped title.
        countries.performItemClick(null, flat, 1);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(JPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        ArrayList<VideoBean> videos = (ArrayList<VideoBean>) play.getSerializableExtra("videoList");
        assertEquals("西湖泛舟", videos.get(play.getIntExtra("currentIndex", -1)).getTitle());
    }

    /**
     * Expands a group by clicking its header at the flat position that its packed group position
     * maps to, the same route a tap takes.
     */
    private static void expand(ExpandableListView list, int group) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        list.performItemClick((View) null, flat, group);
    }
}
