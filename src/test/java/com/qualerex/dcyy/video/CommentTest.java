/*
 * Covers posting, counting, listing, editing and deleting video comments against a local server
 * from two entry points: the details screen of the first recommended video with its comment sheet
 * and comment list, and the comment page reached from the video tab's menu. The publish helper
 * opens details, fills the sheet and taps publish, returning the details screen for the checks
 * that follow. Comments live in the server store's video state, which tests seed and read
 * directly. Started activities are followed or built by hand, since Robolectric does not launch
 * them.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.MoreCommentActivity;
import com.qualerex.dcyy.ui.activitys.SendCommentViewActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import server.StandInServer;
import server.VideoState;

/** V8: posting a comment on a video from its details, and reading the comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    private StandInServer server;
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

    /** Opens the first video's details and its comment sheet, and publishes the text. */
    private VideoDetailsActivity2 publish(String text) {
        // The sheet is opened from the details screen's comment button, and it must finish on
        // publish even for blank text, which the empty-comment test relies on.
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND), 0);
        details.findViewById(R.id.bt_comment).performClick();
        SendCommentViewActivity sheet = follow(details, SendCommentViewActivity.class);
        ((EditText) sheet.findViewById(R.id.et_comment)).setText(text);
        sheet.findViewById(R.id.tv_publish).performClick();
        assertTrue(sheet.isFinishing());
        return details;
    }

    @Test
    public void aPostedCommentIsCountedAndListed() {
        // The account gets an avatar first; without one, publishing shows a prompt to complete the
        // profile, as the no-avatar test shows.
        server.store().accountById(1).avatar = "http://127.0.0.1/avatar.png";
        VideoDetailsActivity2 details = publish("What a sunrise");
        waitFor("the comment", () -> videos.comments.size() == 1);
        assertEquals("What a sunrise", videos.comments.get(0).content);

        // The sheet was started for a result; handing back RESULT_CANCELED for that intent returns
        // control to the details screen, whose comment total must then read 1.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        TextView total = (TextView) details.findViewById(R.id.tv_comment);
        waitFor("the new total", () -> "1".equals(total.getText().toString()));

        details.findViewById(R.id.comment_layout).performClick();
        MoreCommentActivity more = follow(details, MoreCommentActivity.class);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.lv_comment);
        waitFor("the list", () -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = VideoTestSupport.holder(list, 0);
        assertEquals("What a sunrise", ((TextView) row.itemView.findViewById(R.id.tv_comment)).getText().toString());
        // The row shows the comment and its author's name, expected to be Demo for account 1.
        assertEquals("Demo", ((TextView) row.itemView.findViewById(R.id.tv_user)).getText().toString());
    }

    @Test
    public void aCommentRefusedBecauseTheAccountLoggedInElsewhereSaysPostingFailed() {
        server.store().accountById(1).avatar = "http://127.0.0.1/avatar.png";
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND), 0);
        details.findViewById(R.id.bt_comment).performClick();
        SendCommentViewActivity sheet = follow(details, SendCommentViewActivity.class);
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("What a sunrise");
        // meanwhile the same account logs in on another device: this device's token is replaced (10019)
        server.store().newToken(server.store().accountById(1));
        // With the app's token no longer current, publishing must end in the fbsb failure toast
        // and no comment may be stored.
        sheet.findViewById(R.id.tv_publish).performClick();
        waitFor("the failure toast", () -> details.getString(R.string.fbsb).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(videos.comments.isEmpty());
    }

    @Test
    public void anEmptyCommentIsRefusedBeforeAnyRequest() {
        server.store().accountById(1).avatar = "http://127.0.0.1/avatar.png";
        VideoDetailsActivity2 details = publish("   ");
        assertEquals(details.getString(R.string.no_comment_content), ShadowToast.getTextOfLatestToast());
        // Idling the main looper for a second lets any queued request go out, so an empty store
        // afterwards shows the blank text was refused before sending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(videos.comments.isEmpty());
    }

    @Test
    public void withoutAnAvatarTheProfileIsAskedForInstead() {
        VideoDetailsActivity2 details = publish("Hello");
        // With no avatar, a popup with the no_user message appears; confirming it starts a
        // container activity hosting a class whose name ends with .UserInfoFragment.
        android.widget.PopupWindow prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(details.getString(R.string.no_user), ((TextView) prompt.getContentView().findViewById(R.id.pop_msg)).getText().toString());
        prompt.getContentView().findViewById(R.id.pop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        android.content.Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra(FragmentContainerActivity.EXTRA_CLASS).endsWith(".UserInfoFragment"));
        assertTrue(videos.comments.isEmpty());
    }

    @Test
    public void switchingTheFilterWhileAtTheListsEndShowsOnlyThatFilter() {
        // Fifteen comments on video 1: i from 0 to 3 get type 2 and texts "near 0" to "near 3",
        // and the other eleven get type 1 and "far 4" to "far 14".
        for (int i = 0; i < 15; i++) {
            VideoState.Comment c = new VideoState.Comment();
            c.id = videos.newId();
            c.videoId = 1;
            c.userId = 1;
            c.type = i < 4 ? 2 : 1;
            c.content = (c.type == 2 ? "near " : "far ") + i;
            c.addDate = VideoState.date(videos.now());
            videos.comments.add(c);
        }
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND), 0);
        details.findViewById(R.id.comment_layout).performClick();
        MoreCommentActivity more = follow(details, MoreCommentActivity.class);
        RecyclerView list = (RecyclerView) more.findViewById(R.id.lv_comment);
        // The first page holds only 10 of the 15 comments, so the list is paged.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 10);

        // the user reaches the list's end, where a next page is due, and taps the "nearby" filter
        VideoTestSupport.holder(list, 9);
        // After the filter tap exactly the four type-2 comments must be listed, with no rows of
        // the previous filter's next page mixed in.
        more.findViewById(R.id.tv_indeed).performClick();
        waitFor("the nearby comments alone", () -> list.getAdapter().getItemCount() == 4);
        for (int i = 0; i < 4; i++) {
            String text = ((TextView) VideoTestSupport.holder(list, i).itemView.findViewById(R.id.tv_comment)).getText().toString();
            assertTrue(text, text.startsWith("near "));
        }
    }

    /** The video tab's first video's menu → comment: the comment page. */
    private static ActivityController<FragmentContainerActivity> openCommentPageFromTheFeed() {
        // Opens the video tab, waits for its feed adapter, taps the menu and the popup's comment
        // entry, then builds the activity from the intent the application started; the controller
        // is returned so a test can end the page's lifecycle itself.
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        waitFor("the feed", () -> ((android.widget.ListView) main.findViewById(R.id.qt_tj_lv)).getAdapter() != null);
        main.findViewById(R.id.video_setting).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.comment).performClick();
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup();
    }

    @Test
    public void theCommentPageFromTheVideoMenuPostsEditsAndDeletesOwnComments() {
        FragmentContainerActivity page = openCommentPageFromTheFeed().get();
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.comment_listview);
        EditText input = (EditText) page.findViewById(R.id.comment_edit);

        // Blank input is refused with the no-content toast before anything is listed.
        input.setText(" ");
        page.findViewById(R.id.comment_send).performClick();
        assertEquals(page.getString(R.string.no_comment_content), ShadowToast.getTextOfLatestToast());

        input.setText("First!");
        page.findViewById(R.id.comment_send).performClick();
        waitFor("the comment", () -> list.getAdapter().getCount() == 1);
        assertEquals("First!", videos.comments.get(0).content);

        // own comment: long press, edit
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The long-press listener is called directly with a null view; in the resulting options
        // dialog, index 0 is edit, which copies the text back into the input, and index 1 is
        // delete.
        android.support.v7.app.AlertDialog options = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(options.getListView()).performItemClick(0);
        assertEquals("First!", input.getText().toString());
        input.setText("Second thoughts");
        page.findViewById(R.id.comment_send).performClick();
        // Sending after choosing edit must change the stored comment's content to the new text.
        waitFor("the edit", () -> "Second thoughts".equals(videos.comments.get(0).content));

        // and delete
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        options = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shadowOf(options.getListView()).performItemClick(1);
        waitFor("the deletion", () -> list.getAdapter().getCount() == 0);
        assertTrue(videos.comments.isEmpty());
    }

    @Test
    public void leavingTheCommentPageBeforeTheCommentIsAnsweredIsNoCrash() {
        ActivityController<FragmentContainerActivity> page = openCommentPageFromTheFeed();
        // The request queue is read from JBHRequestService's private mRequestQueue field so a
        // finished-request listener can tell when the comment request ends, whatever its outcome.
        RequestQueue queue = ReflectionHelpers.getField(JBHRequestService.newInstance(page.get()), "mRequestQueue");
        AtomicBoolean answered = new AtomicBoolean();
        queue.addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("video/comment/add")) answered.set(true);
        });

        // a slow server: holding the store keeps the answer back until the page is gone
        synchronized (server.store()) {
            ((EditText) page.get().findViewById(R.id.comment_edit)).setText("First!");
            page.get().findViewById(R.id.comment_send).performClick();
            // The page is paused, stopped and destroyed while the request is still outstanding;
            // the test passes only if the later answer arrives without a crash and the comment is
            // stored.
            page.pause().stop().destroy();
        }
        waitFor("the answer", answered::get);
        assertEquals("First!", videos.comments.get(0).content);
    }
}
