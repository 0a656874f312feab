/*
 * Drives keyword search in two places. One is the recommend tab's search dialog, with its
 * suggestions and its result screen. The other is the video tab's search page, which
 * FragmentContainerActivity hosts. Each test starts a fresh server and logs the seed user in, then
 * follows each started activity, with follow or with openedPage, which builds the page from its
 * recorded intent. Results and history are read back from adapters, from the HistoryLableDao and
 * HistoryDao tables, and through ReflectionHelpers from private fields that have no accessor.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.History;
import com.qualerex.dcyy.common.bean.entity.HistoryLable;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.dao.HistoryDao;
import com.qualerex.dcyy.common.dao.HistoryLableDao;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.RecommendSearchResultActivity;
import com.qualerex.dcyy.ui.fragments.recommend.dialog.RecommendSearchDialog;
import com.qualerex.dcyy.ui.fragments.video.SearchVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** V9 and V10: searching videos by keyword, from the recommend tab and from the video tab. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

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
    public void aSuggestionFromTheSearchDialogListsItsVideosAndIsKeptInHistory() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND);
        RecyclerView cards = (RecyclerView) main.findViewById(R.id.recommend_recyclerview);
        // More than one card must be loaded before the dialog opens; with the seed data the dialog
        // then shows two hot chips.
        waitFor("the cards", () -> cards.getAdapter().getItemCount() > 1);
        main.findViewById(R.id.recommend_search_layout).performClick();
        RecommendSearchDialog dialog = follow(main, RecommendSearchDialog.class);
        // the recommended videos are the hot chips
        android.view.ViewGroup hot = (android.view.ViewGroup) dialog.findViewById(R.id.hotLableLayout);
        assertEquals(2, hot.getChildCount());

        ((EditText) dialog.findViewById(R.id.et_search)).setText("eiffel");
        ListView suggestions = (ListView) dialog.findViewById(R.id.search_result_listview);
        // Typing fills the suggestion list asynchronously; with the seed data "eiffel" matches
        // exactly one video, which is then tapped.
        waitFor("the suggestions", () -> suggestions.getAdapter().getCount() == 1);
        shadowOf(suggestions).performItemClick(0);

        // The result screen's search box holds the chosen video's title, not the typed keyword.
        RecommendSearchResultActivity results = follow(dialog, RecommendSearchResultActivity.class);
        assertEquals("埃菲尔铁塔", ((TextView) results.findViewById(R.id.et_search)).getText().toString());
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerView);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 1);
        // The tapped title is stored as the only history label, read straight from the database.
        List<HistoryLable> history = new HistoryLableDao(context()).queryAll();
        assertEquals(1, history.size());
        assertEquals("埃菲尔铁塔", history.get(0).getHistoryLable());
    }

    @Test
    public void aNewSearchFromTheResultsPagesFromTheFirstPageOn() {
        // twelve videos in China: two pages of ten
        for (int i = 0; i < 10; i++) {
            // The video at index 1 is copied ten times, with the distinct ids 100 to 109, so
            // paging can be checked later by counting distinct ids.
            com.google.gson.JsonObject v = server.store().videos.get(1).deepCopy();
            v.addProperty("id", 100 + i);
            server.store().videos.add(v);
        }
        Intent intent = new Intent(context(), RecommendSearchResultActivity.class);
        // The activity is built straight from this intent, so the intent carries an empty
        // hot-label list under RecommendSearchDialog's key and the query under "content".
        intent.putExtra(RecommendSearchDialog.HOT_LABLE, new ArrayList<VideoBean>());
        intent.putExtra("content", "China");
        AppTestSupport.logInSeedUser();
        RecommendSearchResultActivity results = Robolectric.buildActivity(RecommendSearchResultActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) results.findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve matches.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);

        // the search box opens the search dialog, whose answer is searched anew
        results.findViewById(R.id.search_layout_edit).performClick();
        // The intent the box started for a result is answered with RESULT_OK and the same query,
        // which makes the activity search again.
        Intent dialog = shadowOf(results).getNextStartedActivityForResult().intent;
        shadowOf(results).receiveResult(dialog, android.app.Activity.RESULT_OK, new Intent().putExtra("content", "China"));
        waitFor("the new first page", () -> list.getAdapter().getItemCount() == 10);
        // The next page is asked for directly instead of scrolling the list to its end.
        results.loadNextPage();
        waitFor("the second page", () -> list.getAdapter().getItemCount() >= 12);
        // Idling lets any late page delivery land before the counts are taken, so a page too many
        // would show up as more than twelve rows.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        // mlist is the activity's private list behind the adapter, read by reflection.
        for (VideoBean v : (List<VideoBean>) ReflectionHelpers.getField(results, "mlist")) ids.add(v.getId());
        // Twelve rows with twelve distinct ids show that page two followed the new first page.
        // Keeping the earlier page would give more rows. Fetching page one again would give fewer
        // distinct ids.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(12, ids.size());
    }

    @Test
    public void keywordSearchOnTheVideoTabPlaysAndKeepsTheTitleInHistory() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        waitFor("the feed", () -> ((ListView) main.findViewById(R.id.qt_tj_lv)).getAdapter() != null);
        // The search menu item starts FragmentContainerActivity hosting SearchVideoFragment, which
        // openedPage builds from the recorded intent.
        shadowOf(main).clickMenuItem(R.id.aciton_search);
        FragmentContainerActivity page = openedPage(main);
        SearchVideoFragment search = VideoTestSupport.hosted(page, SearchVideoFragment.class);
        SearchView searchView = ReflectionHelpers.getField(search, "mSearchView");
        // setQuery with submit set to true runs the search at once; with the seed data "lake"
        // matches one video.
        searchView.setQuery("lake", true);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);
        waitFor("the results", () -> list.getAdapter().getItemCount() == 1);
        // Tapping the only result plays it in JPlayVideoActivity.
        VideoTestSupport.holder(list, 0).itemView.performClick();
        follow(page, JPlayVideoActivity.class);

        // A search page opened afterwards lists the played video's title as its only history row.
        FragmentContainerActivity second = openedPageAgain(main);
        RecyclerView history = (RecyclerView) second.findViewById(R.id.recyclerview);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("西湖泛舟", ((TextView) VideoTestSupport.holder(history, 0).itemView.findViewById(R.id.item_title)).getText().toString());
    }

    @Test
    public void aHistoryRowTappedBeforeTheTypedSearchAnswersSearchesItsTitle() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        waitFor("the feed", () -> ((ListView) main.findViewById(R.id.qt_tj_lv)).getAdapter() != null);
        // The history row is stored before the page opens, so it is row 0 of the list the page
        // first shows.
        new HistoryDao(context()).add(new History(null, "西湖泛舟", new java.util.Date(), 1));
        shadowOf(main).clickMenuItem(R.id.aciton_search);
        FragmentContainerActivity page = openedPage(main);
        SearchView searchView = ReflectionHelpers.getField(VideoTestSupport.hosted(page, SearchVideoFragment.class), "mSearchView");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerview);

        // a slow server: holding the store keeps the search's answer back, so the history stays shown
        synchronized (server.store()) {
            searchView.setQuery("eiffel", false);
            VideoTestSupport.holder(list, 0).itemView.performClick();
        }
        // The tapped row's title replaces the typed text, and no activity is started, unlike a tap
        // on a search result.
        assertEquals("西湖泛舟", searchView.getQuery().toString());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Looks for the started intent first on main, then on the application, because either context
     * may have launched it. The page is built visible, and the looper is idled so the fragment's
     * views exist before they are looked up.
     */
    private static FragmentContainerActivity openedPage(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /**
     * Opens a fresh search page the same way, to check what a reopened page shows.
     */
    private static FragmentContainerActivity openedPageAgain(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.aciton_search);
        return openedPage(main);
    }
}
