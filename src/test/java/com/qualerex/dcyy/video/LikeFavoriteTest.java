/*
 * Checks the like and favourite items in the header video's popup menu on the video tab. Each tap
 * must change the server's counts and records for video 1. The item's text must switch to its
 * cancel wording the next time the menu opens. setUp waits for the qt_tj_lv feed to have an
 * adapter, so the header video has loaded before the menu is used.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.VideoState;

/** V4 and V5: like and favourite the header video from its menu (Tools.showMenuPop), and undo both. */
@RunWith(RobolectricTestRunner.class)
public class LikeFavoriteTest {

    private StandInServer server;
    private MainActivity main;
    private VideoState videos;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        videos = VideoState.of(server.store());
        main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        ListView others = (ListView) main.findViewById(R.id.qt_tj_lv);
        waitFor("the feed", () -> others.getAdapter() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the header video's menu and returns the item with this id. */
    private TextView menuItem(int id) {
        // Each call opens a new popup, so the menu is fetched again after every tap to read its
        // refreshed text.
        main.findViewById(R.id.video_setting).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (TextView) menu.findViewById(id);
    }

    @Test
    public void likeAndUnlikeChangeTheServersCountAndFlag() {
        TextView likeCount = (TextView) main.findViewById(R.id.like_num_view);
        TextView like = menuItem(R.id.like);
        assertEquals(main.getString(R.string.str_like), like.getText().toString());
        like.performClick();
        // Both the server's likeNum and the like_num_view text must reach 1 before the like record
        // is checked.
        waitFor("the like", () -> videos.counts(1).likeNum == 1 && "1".equals(likeCount.getText().toString()));
        assertTrue(videos.isLiked(1, 1));

        TextView unlike = menuItem(R.id.like);
        // The reopened menu must show the cancel wording, and tapping it brings the count and the
        // text back to 0.
        assertEquals(main.getString(R.string.str_like_cancel), unlike.getText().toString());
        unlike.performClick();
        waitFor("the unlike", () -> videos.counts(1).likeNum == 0 && "0".equals(likeCount.getText().toString()));
        assertFalse(videos.isLiked(1, 1));
    }

    @Test
    public void favouriteAndUnfavouriteChangeTheServersCountAndList() {
        TextView favorite = menuItem(R.id.favorite);
        assertEquals(main.getString(R.string.str_favorite), favorite.getText().toString());
        favorite.performClick();
        // The video_collect toast marks completion, after which favoriteNum and the favourites
        // list are read directly.
        waitFor("the favourite", () -> main.getString(R.string.video_collect).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, videos.counts(1).favoriteNum);
        assertEquals(1, videos.of(videos.favorites, 1).size());

        TextView remove = menuItem(R.id.favorite);
        assertEquals(main.getString(R.string.str_favorite_cancel), remove.getText().toString());
        remove.performClick();
        // The video_collect_cancel toast marks the removal, after which the count and the list
        // must be back to zero.
        waitFor("the removal", () -> main.getString(R.string.video_collect_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, videos.counts(1).favoriteNum);
        assertTrue(videos.of(videos.favorites, 1).isEmpty());
    }
}
