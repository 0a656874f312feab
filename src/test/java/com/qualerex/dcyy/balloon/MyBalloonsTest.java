/*
 * Drives the My balloons screen under Robolectric against a local server that setUp starts fresh
 * for each test and tearDown stops. Each test first seeds balloons, punctures, comments and likes
 * through Balloons.release and Balloons.api as two accounts. It then opens the screen from the
 * Mine tab with openMine, which keeps the activity controller so a later step can pause and resume
 * the same screen. The row helpers scroll a RecyclerView and idle the main looper before reading a
 * row, because a row exists only once it is laid out. Assertions check both the views and the
 * server's stored state, read through BalloonState.
 */
package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.MyBalloonActivity;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonMsgFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Account;
import server.BalloonState;
import server.StandInServer;

/**
 * My balloons (MyBalloonActivity): B18 the ones I sent, B19 the ones I punctured, B20 the dot for
 * new messages, B21 reading and clearing the messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBalloonsTest {

    /**
     * A new server per test; the seeding calls, the screens and the BalloonState checks all talk
     * to this one instance.
     */
    private StandInServer server;
    /**
     * The owner releases the balloons that the visitor punctures, comments on and likes, so the
     * owner is the one who receives messages.
     */
    private Account owner;
    private Account visitor;

    @Before
    public void setUp() throws Exception {
        // The server must be running before Balloons.user, since each account is registered on it.
        server = com.qualerex.dcyy.AppTestSupport.startServer();
        owner = Balloons.user(server, "13900000001", "Owner");
        visitor = Balloons.user(server, "13900000002", "Visitor");
    }

    @After
    public void tearDown() {
        // Stopping the server here keeps one test's balloons and messages out of the next test.
        server.stop();
    }

    /**
     * Set by openMine and left in place, so theOwnerSeesTheDotThenReadsAndClearsTheMessages can
     * call pause().resume() and make onResume ask for the message count again.
     */
    private ActivityController<MyBalloonActivity> controller;

    /** Logs in and opens My balloons from the Mine tab. */
    private MyBalloonActivity openMine(String phone) {
        MainActivity main = Balloons.openTab(phone, MainActivity.TAB_MINE);
        // Under Robolectric the click only records the start request; getNextStartedActivity
        // returns that intent, and the assert checks that it targets MyBalloonActivity before it
        // is built by hand.
        main.findViewById(R.id.mine_line_balloon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyBalloonActivity.class.getName(), intent.getComponent().getClassName());
        // On a device the toolbar menu is built (next frame) long before the reply to the
        // message count that onResume asks for; here the frame is let run first.
        controller = Robolectric.buildActivity(MyBalloonActivity.class, intent).create().start().postCreate(null).visible();
        // Advancing the clock 100 ms runs the posted menu build before resume, so the message item
        // exists when the count reply arrives and the dot has somewhere to show.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        controller.resume();
        // Runs the work that resume queued on the main looper, including the message count
        // request.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static RecyclerView list(android.app.Activity activity, int pullId) {
        return ((PullToRefreshRecyclerView) activity.findViewById(pullId)).getRefreshableView();
    }

    private static int count(RecyclerView list) {
        // Returns -1 while no adapter is set, so a wait for 0 (an emptied list) cannot pass before
        // the list was ever filled.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // scrollToPosition followed by idle lays out the requested row;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // next line would then throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds a body with one numeric property, for example id("balloonId", 7) gives
     * {"balloonId":7}; the puncture bodies in this file send the id as a string instead.
     */
    private JsonObject id(String key, int id) {
        JsonObject o = new JsonObject();
        o.addProperty(key, id);
        return o;
    }

    @Test
    public void mySentAndPuncturedBalloonsAreListed() {
        Balloons.release(server, visitor, Balloons.LAT, Balloons.LNG, "my first");
        Balloons.release(server, visitor, Balloons.LAT, Balloons.LNG, "my second");
        // Only this release's id is kept, because the visitor punctures the owner's balloon, not
        // their own.
        int theirs = Balloons.release(server, owner, Balloons.LAT, Balloons.LNG, "theirs");
        JsonObject puncture = new JsonObject();
        puncture.addProperty("balloonId", String.valueOf(theirs));
        // Asserting SUCCESS here makes sure the single punctured row later comes from this call.
        assertEquals(StandInServer.SUCCESS, Balloons.status(Balloons.api(server, visitor, "balloon/puncture", puncture)));

        MyBalloonActivity mine = openMine("13900000002");
        RecyclerView sent = list(mine, R.id.pull_to_refresh_send_balloon);
        // Two rows, both the visitor's; the next two lines show the newer release at position 0,
        // so "my second" comes before "my first".
        waitFor("my sent balloons", () -> count(sent) == 2);
        assertEquals("my second", text(row(sent, 0), R.id.txt_balloon_content));
        assertEquals("my first", text(row(sent, 1), R.id.txt_balloon_content));

        mine.findViewById(R.id.rl_break_balloons).performClick();
        // Idling lets the tab switch and its list request start before the punctured list is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView punctured = list(mine, R.id.balloon_list);
        waitFor("my punctured balloons", () -> count(punctured) == 1);
        // The tab's indicator line becomes visible together with the punctured list.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.line_break_balloon).getVisibility());
        View row = row(punctured, 0);
        // The row shows the balloon's releaser, the owner, not the visitor who punctured it.
        assertEquals("Owner", text(row, R.id.txt_user_nickname));
        assertEquals("theirs", text(row, R.id.txt_balloon_content));

        row.performClick();
        // openFragment returns the detail fragment that the row click opened; a non-null result
        // shows the tap led to the balloon.
        BalloonDetailFragment detail = Balloons.openFragment(mine, BalloonDetailFragment.class);
        assertTrue(detail != null);
    }

    private View messagesAction(MyBalloonActivity mine) {
        Toolbar toolbar = (Toolbar) mine.findViewById(R.id.toolbar);
        MenuItem[] item = new MenuItem[1];
        // waitFor keeps re-checking until the toolbar menu has been inflated; the one-element
        // array lets the lambda hand the found item back out.
        waitFor("the menu", () -> (item[0] = toolbar.getMenu().findItem(R.id.item_msg)) != null);
        return item[0].getActionView();
    }

    @Test
    public void theOwnerSeesTheDotThenReadsAndClearsTheMessages() {
        int balloon = Balloons.release(server, owner, Balloons.LAT, Balloons.LNG, "look at me");
        JsonObject comment = id("objectId", balloon);
        comment.addProperty("Content", "seen it");
        // A replyUserId of "0" sends the comment to the balloon itself rather than as a reply to a
        // user.
        comment.addProperty("replyUserId", "0");
        Balloons.api(server, visitor, "balloon/comment/add", comment);
        Balloons.api(server, visitor, "balloon/like/add", id("balloonId", balloon));
        JsonObject puncture = new JsonObject();
        puncture.addProperty("balloonId", String.valueOf(balloon));
        // Comment, like and puncture give the owner three messages, in that order of arrival.
        Balloons.api(server, visitor, "balloon/puncture", puncture);

        MyBalloonActivity mine = openMine("13900000001");
        // The dot appears only after the count reply arrives, so it is waited for instead of being
        // asserted at once.
        waitFor("the new-message dot", () -> messagesAction(mine).findViewById(R.id.round_dot).getVisibility() == View.VISIBLE);
        View action = messagesAction(mine);

        action.performClick();
        BalloonMsgFragment messages = Balloons.openFragment(mine, BalloonMsgFragment.class);
        FragmentContainerActivity host = (FragmentContainerActivity) messages.getActivity();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        // Three rows, one for each of the visitor's actions.
        waitFor("the messages", () -> count(list) == 3);
        // Newest first: the puncture, the like, the comment.
        assertEquals("Visitor" + host.getString(R.string.puncture_your_balloon), text(row(list, 0), R.id.content_view));
        // A like row is shown with like_view and has no text, so its icon is checked instead.
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.like_view).getVisibility());
        assertEquals("Visitor" + host.getString(R.string.comment_your_balloon), text(row(list, 2), R.id.content_view));
        // The unread dot is checked on the comment row, which is then clicked to mark it read.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.round_dot).getVisibility());

        row(list, 2).performClick();
        // The row is looked up again on each check, since a rebind after the read reply can bring
        // a different view; messages.get(0) is the comment, the first message stored.
        waitFor("the message read", () -> row(list, 2).findViewById(R.id.round_dot).getVisibility() == View.INVISIBLE);
        BalloonState.Message read = BalloonState.of(server.store()).messages.get(0);
        assertTrue(read.read);
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The click also opens the balloon: the recorded intent starts FragmentContainerActivity
        // with BalloonDetailFragment named in EXTRA_CLASS.
        assertEquals(BalloonDetailFragment.class.getName(), opened.getStringExtra(FragmentContainerActivity.EXTRA_CLASS));

        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        MenuItem[] clear = new MenuItem[1];
        waitFor("the clear action", () -> (clear[0] = toolbar.getMenu().findItem(R.id.action_sure)) != null);
        // The clear action does not clear at once; it shows an AlertDialog, and only its positive
        // button sends the clear.
        clear[0].getActionView().performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the list emptied", () -> count(list) == 0);
        // Every stored message, the read comment included, must be flagged cleared, not only the
        // unread ones.
        for (BalloonState.Message m : BalloonState.of(server.store()).messages) assertTrue(m.cleared);

        // Back on My balloons, the dot is gone.
        controller.pause().resume();
        // The check is for GONE, not INVISIBLE, which is the read state inside the message list.
        waitFor("no dot", () -> messagesAction(mine).findViewById(R.id.round_dot).getVisibility() == View.GONE);
    }
}
