/*
 * Covers the rules and error paths of the balloon detail, message list, map and moment-sending
 * screens under Robolectric, each test against a fresh server with two accounts made in setUp.
 * Most tests seed state directly through Balloons.api, log in one account, open a fragment in a
 * FragmentContainerActivity with Balloons.open, and wait for the view to show the server's reply.
 * Robolectric records screens started for a result instead of running them, so the tests build
 * each one from its recorded intent and pass its result back through callOnActivityResult. Some
 * checks read private state, such as EventBus registration or a FragmentArgs map read through
 * Balloons.field, instead of views.
 */
package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MomentSendActivity;
import com.qualerex.dcyy.ui.activitys.SendCommentBallViewActivity;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonMsgFragment;
import com.qualerex.dcyy.ui.fragments.map.MainMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MomentGoogMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MomentMapFragment;
import com.qualerex.dcyy.ui.fragments.moments.DateTimeRangeFragmentNew;
import com.qualerex.dcyy.ui.fragments.moments.MomentsSendFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsTriggerFragment;
import com.qualerex.dcyy.ui.fragments.moments.bean.TriggerContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.Account;
import server.BalloonState;
import server.StandInServer;

/**
 * The rules and error paths the balloon and moments jobs rest on, and the slips mended in them.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Started in setUp and stopped in tearDown, so no balloons carry over between tests.
     */
    private StandInServer server;
    private Account owner;
    /**
     * The viewer is the account that punctures, comments and deletes without owning the balloon;
     * bean always fetches as this account.
     */
    private Account viewer;

    @Before
    public void setUp() throws Exception {
        server = com.qualerex.dcyy.AppTestSupport.startServer();
        // Done in setUp, so it is in place before any test opens a balloon screen.
        Balloons.allowPunctureSound();
        owner = Balloons.user(server, "13900000001", "Owner");
        viewer = Balloons.user(server, "13900000002", "Viewer");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BalloonBean bean(int id) {
        // Asks the server for the balloon as the viewer and turns its "balloon" object into the
        // BalloonBean that getFragmentArgs takes; the bean is fetched this way even when the owner
        // opens the screen later.
        return new Gson().fromJson(Balloons.api(server, viewer, "balloon/" + id, new JsonObject()).get("balloon"), BalloonBean.class);
    }

    private static RecyclerView detailList(FragmentContainerActivity host) {
        return ((PullToRefreshRecyclerView) host.findViewById(R.id.pull_to_refresh_moment_detail)).getRefreshableView();
    }

    private static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling and then idling lays the row out; without it findViewHolderForAdapterPosition
        // returns null and .itemView throws.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aBalloonPuncturedBeforeShowsTheServersRefusal() {
        int id = Balloons.release(server, owner, Balloons.LAT, Balloons.LNG, "once only");
        JsonObject puncture = new JsonObject();
        puncture.addProperty("balloonId", String.valueOf(id));
        // The viewer punctures once before the screen opens, so the puncture made through the
        // screen is the second one.
        Balloons.api(server, viewer, "balloon/puncture", puncture);

        Balloons.logIn("13900000002");
        FragmentContainerActivity host = Balloons.open(BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(bean(id), true));
        TextView empty = (TextView) host.findViewById(R.id.txt_empty);
        // The refusal arrives in a server reply, so the test waits for the empty notice instead of
        // checking it at once.
        waitFor("the refusal", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals("You have already punctured this balloon", empty.getText().toString());
        // The remaining count is still 99 after the one earlier puncture, so the refused attempt
        // took nothing off.
        assertEquals(99, BalloonState.of(server.store()).balloon(id).surplusPunctureNum);
        // On refusal the list gets no balloon row: its adapter is set but empty.
        assertEquals(0, detailList(host).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        int id = Balloons.release(server, owner, Balloons.LAT, Balloons.LNG, "say something");
        Balloons.logIn("13900000002");
        FragmentContainerActivity host = Balloons.open(BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(bean(id), false));
        RecyclerView list = detailList(host);
        waitFor("the balloon", () -> list.getAdapter().getItemCount() == 1);
        item(list, 0).findViewById(R.id.layout_comment).performClick();
        // The comment button starts SendCommentBallViewActivity for a result; its recorded request
        // is built by hand with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        SendCommentBallViewActivity sheet = Robolectric.buildActivity(SendCommentBallViewActivity.class, request.intent).setup().get();
        ((EditText) sheet.findViewById(R.id.et_comment)).setText("   ");
        sheet.findViewById(R.id.tv_publish).performClick();
        // The sheet's result is handed back by hand, and the detail screen shows the empty-comment
        // toast on receiving it, so text of spaces only counts as empty.
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertEquals(host.getString(R.string.comment_is_empty), ShadowToast.getTextOfLatestToast());
        // Idling runs any queued request before the store is checked, so a comment sent late would
        // still be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BalloonState.of(server.store()).commentsOf(id).isEmpty());
    }

    @Test
    public void anEndedBalloonTakesNoCommentsOrLikesAndOnlyItsOwnerGetsTheMenu() {
        // With the clock at 12:00, EndTime becomes 11:00 today and BeginTime 11:00 yesterday,
        // because the second add works on the already shifted calendar.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, -1);
        JsonObject ended = Balloons.balloon(Balloons.LAT, Balloons.LNG, "too late");
        ended.addProperty("EndTime", f.format(cal.getTime()));
        cal.add(Calendar.DATE, -1);
        ended.addProperty("BeginTime", f.format(cal.getTime()));
        int id = Balloons.release(server, owner, ended);

        Balloons.logIn("13900000002");
        FragmentContainerActivity host = Balloons.open(BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(bean(id), false));
        RecyclerView list = detailList(host);
        waitFor("the balloon", () -> list.getAdapter().getItemCount() == 1);
        // An ended balloon hides the whole comment and like bar, not just one of the buttons.
        assertEquals(View.GONE, item(list, 0).findViewById(R.id.layout_comment_like).getVisibility());
        // Advancing 100 ms lets the menu build run first, so a null item means no menu for a
        // non-owner and not a menu still to come.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        assertNull(toolbar.getMenu().findItem(R.id.item_more));

        // Logged out as the app does it (BaseActivity.exitLogin), the owner logs in.
        com.qualerex.dcyy.common.utils.JBHPreferenceUtil.clearUserToken(context());
        new com.qualerex.dcyy.common.dao.UserDao(context()).deleteAll();
        Balloons.logIn("13900000001");
        FragmentContainerActivity mine = Balloons.open(BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(bean(id), false));
        MenuItem[] delete = new MenuItem[1];
        Toolbar myToolbar = (Toolbar) mine.findViewById(R.id.toolbar);
        // Fails by timeout if the delete item never appears for the owner.
        waitFor("the owner's menu", () -> (delete[0] = myToolbar.getMenu().findItem(R.id.item_delete)) != null);
    }

    @Test
    public void aDeletedBalloonLeavesMySentListAndCannotBeOpened() {
        int id = Balloons.release(server, owner, Balloons.LAT, Balloons.LNG, "soon gone");
        // Fetched as the owner before deletion and kept, so the screen can be opened with a bean
        // for a balloon that no longer exists.
        BalloonBean before = new Gson().fromJson(Balloons.api(server, owner, "balloon/" + id, new JsonObject()).get("balloon"), BalloonBean.class);
        JsonObject delete = new JsonObject();
        delete.addProperty("balloonId", id);
        // The server refuses the viewer's delete (FAILED); only the owner's delete on the next
        // line takes effect.
        assertEquals(StandInServer.FAILED, Balloons.status(Balloons.api(server, viewer, "balloon/delete", delete)));
        Balloons.api(server, owner, "balloon/delete", delete);

        Balloons.logIn("13900000001");
        // Opened with the stale bean: the screen asks the server again and shows the not-exists
        // notice instead of the old content.
        FragmentContainerActivity host = Balloons.open(BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(before, false));
        TextView empty = (TextView) host.findViewById(R.id.txt_empty);
        waitFor("the notice", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.balloon_does_not_exist), empty.getText().toString());
        JsonObject page = new JsonObject();
        page.addProperty("pageIndex", 1);
        page.addProperty("pageSize", 20);
        // The first page of 20 of the owner's own balloons is empty, so the deleted one is gone
        // from My balloons as well.
        assertEquals(0, Balloons.api(server, owner, "balloon/myballoons", page).getAsJsonArray("list").size());
    }

    @Test
    public void noMessagesShowsTheEmptyNotice() {
        Balloons.logIn("13900000001");
        // No balloons or messages are seeded, so the list request returns nothing and the empty
        // notice shows.
        FragmentContainerActivity host = Balloons.open(BalloonMsgFragment.class, BalloonMsgFragment.getFragmentArgs());
        TextView empty = (TextView) host.findViewById(R.id.txt_empty);
        waitFor("the notice", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(host.getString(R.string.balloon_msg_is_empty), empty.getText().toString());
    }

    // ---------------------------------------------------------------- the slips mended

    @Test
    public void theGoogleMapStopsListeningWhenItsViewGoes() {
        Balloons.logIn("13900000002");
        FragmentContainerActivity host = Balloons.open(MainMapFragment.class, null);
        // With no language saved this test gets the Google map as MainMapFragment's child;
        // Balloons.find looks it up in the host.
        MomentGoogMapFragment map = Balloons.find(host, MomentGoogMapFragment.class);
        assertTrue(EventBus.getDefault().isRegistered(map));
        // commitNow runs the removal and the fragment's teardown at once, so the EventBus check
        // can follow straight away.
        host.getSupportFragmentManager().beginTransaction().remove(map).commitNow();
        assertFalse(EventBus.getDefault().isRegistered(map));
    }

    @Test
    public void theAMapArgumentsCarryThePlace() {
        FragmentArgs args = MomentMapFragment.getFragmentArgs(39.5, 116.5, "Tiananmen");
        // Reads the private values map of FragmentArgs to check the keys the map fragment reads,
        // "positonName" spelt as it stands.
        Map<String, ?> values = Balloons.field(args, "values");
        assertEquals(39.5, values.get("latitude"));
        assertEquals(116.5, values.get("longitude"));
        assertEquals("Tiananmen", values.get("positonName"));
    }

    /** Opens the moment sender the way My moments does (MomentSendActivity.launch). */
    private FragmentContainerActivity openMomentSender() {
        Balloons.logIn("13900000001");
        // launch only records the start on the application's shadow; the next line fetches that
        // intent so the screen can be built from it.
        MomentSendActivity.launch(context(), MomentsSendFragment.class, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentContainerActivity host = Robolectric.buildActivity(MomentSendActivity.class, intent).setup().get();
        // Idling lets the fragment's setup finish before the test looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void onlyADownwardSwipeOverTheMomentSettingsHidesTheKeyboard() {
        FragmentContainerActivity host = openMomentSender();
        EditText text = (EditText) host.findViewById(R.id.editText);
        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(text, 0);
        // The keyboard is shown by hand, since nothing in the screen opens it during the test.
        assertTrue("keyboard up", shadowOf(imm).isSoftInputVisible());
        View rows = host.findViewById(R.id.recyclerview);
        // Every event takes its time from this one base, spaced 100 ms apart, so each DOWN and UP
        // pair forms one short gesture.
        long t = SystemClock.uptimeMillis();
        // Below the rows (no row takes the touch): far to the right moving up, the keyboard stays.
        int below = rows.getHeight();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, below + 400, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, below + 200, 0));
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Moving down, it goes.
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_DOWN, 10, below + 100, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, below + 300, 0));
        // Here y grows from below + 100 to below + 300, a downward move, and only this pair hides
        // the keyboard.
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void aTimeAtMinute59StaysInItsHourAndADeselectedTriggerIsNotSent() {
        FragmentContainerActivity sender = openMomentSender();
        RecyclerView rows = (RecyclerView) sender.findViewById(R.id.recyclerview);
        // Row 4 of the settings list starts the trigger screen for a result.
        item(rows, 4).performClick();
        ShadowActivity.IntentForResult triggerRequest = shadowOf(sender).getNextStartedActivityForResult();
        FragmentContainerActivity triggers = Robolectric.buildActivity(FragmentContainerActivity.class, triggerRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MomentsTriggerFragment trigger = Balloons.find(triggers, MomentsTriggerFragment.class);
        RecyclerView kinds = (RecyclerView) triggers.findViewById(R.id.recyclerview);

        // A time range first, then the specified time instead.
        item(kinds, 2).performClick();
        // Kind 2 starts the time-range screen, built next from its recorded intent.
        ShadowActivity.IntentForResult rangeRequest = shadowOf(triggers).getNextStartedActivityForResult();
        FragmentContainerActivity range = Robolectric.buildActivity(FragmentContainerActivity.class, rangeRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The end: tomorrow at 10:59.
        range.findViewById(R.id.edit_end_time).requestFocus();
        Balloons.pickTomorrowAt(range, 10, 59);
        String shown = ((EditText) range.findViewById(R.id.edit_end_time)).getText().toString();
        // The shown end must end in " 10:59", so the chosen minute was kept in hour 10.
        assertTrue("shown " + shown, shown.endsWith(" 10:59"));
        Balloons.toolbarAction(range, R.id.action_sure).performClick();
        // The range result goes back to the trigger screen, not to the sender, since the trigger
        // screen made the request.
        shadowOf(triggers).callOnActivityResult(rangeRequest.requestCode, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // Kind 3, the specified time, is then picked and confirmed with its defaults, after the
        // range was already set.
        item(kinds, 3).performClick();
        ShadowActivity.IntentForResult specificRequest = shadowOf(triggers).getNextStartedActivityForResult();
        FragmentContainerActivity specific = Robolectric.buildActivity(FragmentContainerActivity.class, specificRequest.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Balloons.toolbarAction(specific, R.id.action_sure).performClick();
        shadowOf(triggers).callOnActivityResult(specificRequest.requestCode, shadowOf(specific).getResultCode(), shadowOf(specific).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Balloons.toolbarAction(triggers, R.id.action_sure).performClick();
        // The trigger screen returns a TriggerContact under the "key" extra; the range must be
        // null because a specified time was picked after it.
        TriggerContact sent = (TriggerContact) shadowOf(triggers).getResultIntent().getExtras().getSerializable("key");
        assertNotNull(sent.getSpecifiedTime());
        assertNull(sent.getTimeTrigger());
    }
}
