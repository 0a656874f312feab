/*
 * Tests another user's balloon as shown by BalloonDetailFragment, against a fresh server holding
 * an owner, a viewer, one balloon released by the owner and one comment from the owner. openAs
 * logs in, fetches the balloon from the server as the app would, and opens the detail screen; it
 * also sets `host` and `list`, which the row and menu helpers read, so it must run first in each
 * test. The list's adapter position 0 is the header and the comments follow, newest first. Each
 * test drives the rows, the comment sheet activity (whose result is handed back by hand), the
 * toolbar menu or popups, then checks both the screen and the server's recorded state.
 */
package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.SendCommentBallViewActivity;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;
import com.qualerex.dcyy.ui.view.JubaoMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import server.Account;
import server.BalloonState;
import server.ProfileHandlers;
import server.StandInServer;

/**
 * Another user's balloon (BalloonDetailFragment): B10 its detail and comments, B11 like and unlike,
 * B12 comment, B13 reply, B14 delete my comment, B16 report, B17 block the owner; B15 the owner
 * deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    private StandInServer server;
    private Account owner;
    private Account viewer;
    /**
     * The id that balloon/add returned; used in API paths and to look up the server's balloon
     * state.
     */
    private int balloonId;
    /**
     * Set by openAs; toolbarAction, moreMenu and writeInSheet all act on it.
     */
    private FragmentContainerActivity host;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = com.qualerex.dcyy.AppTestSupport.startServer();
        owner = Balloons.user(server, "13900000001", "Owner");
        viewer = Balloons.user(server, "13900000002", "Viewer");
        balloonId = Balloons.release(server, owner, Balloons.LAT, Balloons.LNG, "Hello balloon");
        JsonObject comment = new JsonObject();
        comment.addProperty("Content", "first!");
        comment.addProperty("objectId", balloonId);
        // "0" is sent for a plain comment; a reply carries the replied user's id, as
        // theReplyNameOpensTheRepliedUsersProfile sends.
        comment.addProperty("replyUserId", "0");
        // Asserting success here means every test starts with exactly one comment, which the
        // comments() == 1 waits rely on.
        assertEquals(StandInServer.SUCCESS, Balloons.status(Balloons.api(server, owner, "balloon/comment/add", comment)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BalloonBean bean(Account as) {
        // The balloon is fetched as the given account and mapped with Gson into the bean type that
        // the detail screen's arguments are built from.
        JsonObject reply = Balloons.api(server, as, "balloon/" + balloonId, new JsonObject());
        return new Gson().fromJson(reply.get("balloon"), BalloonBean.class);
    }

    /** Logs in and opens the balloon as the app does from its lists (no puncture). */
    private BalloonDetailFragment openAs(Account who, String phone) {
        Balloons.logIn(phone);
        FragmentArgs args = BalloonDetailFragment.getFragmentArgs(bean(who), false);
        host = Balloons.open(BalloonDetailFragment.class, args);
        BalloonDetailFragment detail = Balloons.find(host, BalloonDetailFragment.class);
        // The RecyclerView sits inside the pull-to-refresh wrapper, and getRefreshableView returns
        // it.
        list = ((PullToRefreshRecyclerView) host.findViewById(R.id.pull_to_refresh_moment_detail)).getRefreshableView();
        return detail;
    }

    private int comments() {
        // Subtracts the header row, so 2 items mean 1 comment; -1 before an adapter is attached
        // keeps the waits polling.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount() - 1;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private View header() {
        return item(0);
    }

    /** The row at an adapter position, scrolled into view. */
    private View item(int position) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so scroll
        // first and let the layout pass run.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The i-th comment row (newest first). */
    private View commentRow(int i) {
        return item(i + 1);
    }

    /** The comment rows' text (content), as shown. */
    private String row(int i) {
        return text(commentRow(i), R.id.text_content);
    }

    /** Taps the comment button or a comment row, writes in the sheet that opens and sends it back. */
    private void writeInSheet(View tapped, String words) {
        tapped.performClick();
        // The tap must start the sheet for a result; the request code is kept so the result can be
        // delivered to it.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SendCommentBallViewActivity.class.getName(), request.intent.getComponent().getClassName());
        // Robolectric does not launch started activities, so the sheet is built from the same
        // intent.
        SendCommentBallViewActivity sheet = Robolectric.buildActivity(SendCommentBallViewActivity.class, request.intent).setup().get();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText(words);
        sheet.findViewById(R.id.tv_publish).performClick();
        assertTrue(sheet.isFinishing());
        // Hands the sheet's result code and intent to the host, as returning from the sheet would.
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
    }

    @Test
    public void theDetailShowsTheBalloonAndItsComments() {
        openAs(viewer, "13900000002");
        // Comments load after the screen opens, so wait before reading rows.
        waitFor("the comments", () -> comments() == 1);
        View header = header();
        assertEquals("Hello balloon", text(header, R.id.text_title));
        assertEquals("Owner", text(header, R.id.text_name));
        // 100 is the TotalPunctureNum that Balloons.balloon sets.
        assertEquals("100", text(header, R.id.txt_left_times));
        assertEquals("Beijing", text(header, R.id.text_location));
        assertEquals("first!", row(0));
        assertTrue(text(commentRow(0), R.id.text_title).startsWith("Owner"));
    }

    @Test
    public void aLikeCanBeGivenAndTakenBack() {
        openAs(viewer, "13900000002");
        waitFor("the comments", () -> comments() == 1);
        header().findViewById(R.id.layout_like).performClick();
        // Server state for the balloon; its likes set is checked once the shown count changes.
        BalloonState.Balloon b = BalloonState.of(server.store()).balloon(balloonId);
        // header() looks the row up again on each poll, because the header may be rebound when the
        // count changes.
        waitFor("the like", () -> "1".equals(text(header(), R.id.text_like)));
        assertTrue(b.likes.contains(viewer.id));

        header().findViewById(R.id.layout_like).performClick();
        waitFor("the like taken back", () -> "0".equals(text(header(), R.id.text_like)));
        assertFalse(b.likes.contains(viewer.id));
    }

    @Test
    public void aCommentAndAReplyReachTheBalloon() {
        openAs(viewer, "13900000002");
        waitFor("the comments", () -> comments() == 1);

        // The header's comment control opens a plain comment; newest first puts it in row 0.
        writeInSheet(header().findViewById(R.id.layout_comment), "nice one");
        waitFor("my comment", () -> comments() == 2);
        assertEquals("nice one", row(0));

        // The owner's comment (now the second row) is someone else's: tapping it replies.
        writeInSheet(commentRow(1), "thanks to you");
        waitFor("my reply", () -> comments() == 3);
        assertEquals("thanks to you", row(0));
        // A reply's title ends with the replied user's name.
        assertTrue(text(commentRow(0), R.id.text_title).endsWith("Owner"));
        // Index 2 is the third comment stored, after "first!" and "nice one".
        BalloonState.Comment reply = BalloonState.of(server.store()).commentsOf(balloonId).get(2);
        assertEquals(viewer.id, reply.userId);
        assertEquals(owner.id, reply.replyUserId);
    }

    @Test
    public void theReplyNameOpensTheRepliedUsersProfile() throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("Content", "to the owner");
        reply.addProperty("objectId", balloonId);
        reply.addProperty("replyUserId", String.valueOf(owner.id));
        // Added through the API before the screen opens, so it loads as row 0, a reply to the
        // owner.
        Balloons.api(server, viewer, "balloon/comment/add", reply);
        openAs(viewer, "13900000002");
        waitFor("the comments", () -> comments() == 2);
        // The TextView must be laid out before getLayout is used below.
        shadowOf(Looper.getMainLooper()).idle();

        // "Viewer" + reply word + "Owner": a finger on the last letter of the replied name.
        TextView names = (TextView) commentRow(0).findViewById(R.id.text_title);
        Layout layout = names.getLayout();
        int last = names.getText().length() - 1;
        int line = layout.getLineForOffset(last);
        // x lies midway between the last character's start and the line's right edge, so the touch
        // falls on that character; y is the line's vertical middle, and both are offset by the
        // padding.
        float x = names.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(last) + layout.getLineRight(line)) / 2;
        float y = names.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A press and lift at one point, sent straight to the TextView so its text handles the
        // tap.
        names.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        names.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The profile is asked for as a FragmentContainerActivity intent whose EXTRA_CLASS names
        // the fragment.
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals("com.qualerex.dcyy.ui.fragments.user.UserDetailFragment",
                profile.getStringExtra(FragmentContainerActivity.EXTRA_CLASS));
        FragmentArgs args = (FragmentArgs) profile.getSerializableExtra(FragmentContainerActivity.EXTRA_ARGS);
        // FragmentArgs keeps its entries in a private map; the check only requires some value to
        // equal the owner's id as a string, whatever its key.
        Map<String, ?> values = Balloons.field(args, "values");
        assertTrue(values.values().contains(String.valueOf(owner.id)));
    }

    @Test
    public void myOwnCommentCanBeDeleted() {
        JsonObject mine = new JsonObject();
        mine.addProperty("Content", "oops");
        mine.addProperty("objectId", balloonId);
        mine.addProperty("replyUserId", "0");
        Balloons.api(server, viewer, "balloon/comment/add", mine);
        openAs(viewer, "13900000002");
        waitFor("the comments", () -> comments() == 2);
        assertEquals("oops", row(0));

        // Tapping one's own comment shows a dialog menu, whereas tapping someone else's comment
        // opens the reply sheet.
        commentRow(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AlertDialog menu = (AlertDialog) dialog;
        // The test takes the first list entry as the delete action.
        menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
        waitFor("the comment gone", () -> comments() == 1);
        assertEquals("first!", row(0));
        // Only the owner's comment is left on the server.
        assertEquals(1, BalloonState.of(server.store()).commentsOf(balloonId).size());
    }

    private View toolbarAction(int itemId) {
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        MenuItem[] item = new MenuItem[1];
        // Menu items can be added after the screen opens, so wait until findItem finds the item.
        waitFor("the menu", () -> (item[0] = toolbar.getMenu().findItem(itemId)) != null);
        return item[0].getActionView();
    }

    @Test
    public void theOwnerDeletesTheBalloon() {
        openAs(owner, "13900000001");
        waitFor("the comments", () -> comments() == 1);
        // The balloon is opened as the owner here.
        toolbarAction(R.id.item_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the screen closed", () -> host.isFinishing());
        assertTrue(BalloonState.of(server.store()).balloon(balloonId).deleted);
        // The bean is fetched again after deletion, so its isDelete must agree with the server's
        // flag.
        assertEquals(BalloonState.of(server.store()).balloon(balloonId).deleted, bean(owner).isDelete());
    }

    /** The "more" menu (JubaoMenu) and the entry of its drop-down. */
    private void moreMenu(int entry) {
        JubaoMenu more = (JubaoMenu) toolbarAction(R.id.item_more);
        ((ViewGroup) more.getChildAt(0)).getChildAt(0).performClick();
        PopupWindow drop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        drop.getContentView().findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aReportReachesTheServer() {
        openAs(viewer, "13900000002");
        waitFor("the comments", () -> comments() == 1);
        // The pop_tab11 entry sends the report.
        moreMenu(R.id.pop_tab11);
        ProfileHandlers.Profiles profiles = ProfileHandlers.profiles(server);
        waitFor("the report", () -> !profiles.reports.isEmpty());
        JsonObject report = profiles.reports.get(0);
        assertEquals(balloonId, report.get("balloonid").getAsInt());
        assertEquals(viewer.id, report.get("UserId").getAsInt());
        PopupWindow[] shown = new PopupWindow[1];
        // The drop-down stays the latest popup until the thanks popup appears, so poll until the
        // latest one holds pop_msg.
        waitFor("the thanks", () -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow())
                .getContentView().findViewById(R.id.pop_msg) != null);
        PopupWindow thanks = shown[0];
        assertEquals(host.getString(R.string.balloon_add_to_jubao_tip),
                ((TextView) thanks.getContentView().findViewById(R.id.pop_msg)).getText().toString());
    }

    @Test
    public void blockingTheOwnerHidesTheirBalloons() {
        openAs(viewer, "13900000002");
        waitFor("the comments", () -> comments() == 1);
        // The pop_tab22 entry asks to block the owner, and a confirmation popup follows.
        moreMenu(R.id.pop_tab22);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.pop_confirm).performClick();
        waitFor("the screen closed", () -> host.isFinishing());

        JsonObject search = new JsonObject();
        search.addProperty("latitude", Balloons.LAT);
        search.addProperty("longitude", Balloons.LNG);
        search.addProperty("distance", 20);
        search.addProperty("interest", "0");
        // The viewer's search around the default location finds nothing, while the owner still
        // finds the balloon, so blocking hides it only from the viewer.
        assertEquals(0, Balloons.api(server, viewer, "balloon/search", search).getAsJsonArray("list").size());
        assertEquals(1, Balloons.api(server, owner, "balloon/search", search).getAsJsonArray("list").size());
    }
}
