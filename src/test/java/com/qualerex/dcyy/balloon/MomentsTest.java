/*
 * Exercises the moments screens reached from the travel map, against a fresh test server for each
 * test. setUp creates an owner, a friend and a third user, and makes the owner and the friend
 * friends through the server's friend API, so tests can compare what a friend and a stranger see.
 * Screens are opened through Balloons helpers. The host field always points at the activity the
 * helpers search; forResult switches it to a child screen while an action runs, then restores it.
 * Results are checked in the views and in the BalloonState read from the server's store.
 */
package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.activitys.MomentSendActivity;
import com.qualerex.dcyy.ui.fragments.map.JMapFragment;
import com.qualerex.dcyy.ui.fragments.moments.LocationSelectFragment;
import com.qualerex.dcyy.ui.fragments.moments.DateTimeRangeFragmentNew;
import com.qualerex.dcyy.ui.fragments.moments.MomentPhotoFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsPrivacyFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsSendFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsTriggerFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsTypeFragment;
import com.qualerex.dcyy.ui.fragments.moments.views.NineGridLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Account;
import server.BalloonHandlers;
import server.BalloonState;
import server.StandInServer;

/**
 * The older moments screens (a user's balloons seen as moments), reached from the start through
 * the side menu's Travel map: M0 the map (a video marker plays, a moment marker opens its
 * detail), M1 a user's moments (friends see them all, strangers at most 10), M2 a moment's detail
 * (comment, reply, delete my comment), M3 posting a moment, M4 a photo full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    private StandInServer server;
    private Account owner;
    private Account friend;
    /**
     * The activity that item lookups, tapRow, toolbarAction and typeAndSend search; reassigned as
     * screens change.
     */
    private FragmentContainerActivity host;

    @Before
    public void setUp() throws Exception {
        server = com.qualerex.dcyy.AppTestSupport.startServer();
        owner = Balloons.user(server, "13900000001", "Owner");
        friend = Balloons.user(server, "13900000002", "Friend");
        // Not kept in a field; aStrangerSeesAtMostTen looks it up by phone.
        Balloons.user(server, "13900000003", "Stranger");
        // The friend asks, the owner accepts (the stand-in server's friend endpoints).
        JsonObject ask = new JsonObject();
        // The request has to exist before the owner reads unread requests; the first request's Id
        // is then accepted.
        ask.addProperty("friendId", owner.id);
        Balloons.api(server, friend, "user/friend/SendAddFriendRequest", ask);
        JsonObject requests = Balloons.api(server, owner, "user/friend/unreadrequest", new JsonObject());
        JsonObject accept = new JsonObject();
        accept.addProperty("addFrientMassageId", requests.getAsJsonArray("list").get(0).getAsJsonObject().get("Id").getAsInt());
        accept.addProperty("friendId", friend.id);
        Balloons.api(server, owner, "user/frient/addfrientagree", accept);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Side menu → Travel map → the marker of this moment → its detail → the author's avatar. */
    private RecyclerView openMomentsOf(String phone, String content) {
        // From the moment's detail to the author's moments; host becomes that screen.
        host = Balloons.authorsMoments(Balloons.momentFromMap(phone, content));
        return (RecyclerView) host.findViewById(R.id.recyclerview);
    }

    private static View item(RecyclerView list, int position) {
        // Scrolling and then idling lays the row out. Without this,
        // findViewHolderForAdapterPosition returns null for an unlaid row and the call fails.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void releaseMany(int n) {
        // Numbered from 1, so the last release is "moment n".
        for (int i = 1; i <= n; i++) Balloons.release(server, owner, Balloons.LAT, Balloons.EAST, "moment " + i);
    }

    @Test
    public void aFriendSeesAllMomentsAStrangerTen() {
        releaseMany(12);
        RecyclerView list = openMomentsOf("13900000002", "moment 12");
        // Header, 12 moments, the "more" footer.
        waitFor("the friend's view", () -> list.getAdapter().getItemCount() == 14);
        assertEquals("moment 12", ((TextView) item(list, 1).findViewById(R.id.text_detail)).getText().toString());
    }

    @Test
    public void aVideoMarkerOnTheTravelMapPlaysIt() {
        JMapFragment map = Balloons.travelMap("13900000002");
        // The video tab zooms out to show the videos near by (the seed's first one is ~60 km away).
        Balloons.tapMarker(map, 0, o -> o instanceof VideoBean && ((VideoBean) o).getId() == 1);
        Intent play = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(JPlayVideoActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void aStrangerSeesAtMostTen() {
        releaseMany(12);
        RecyclerView list = openMomentsOf("13900000003", "moment 12");
        // 12 = header + 10 moments + footer; row 11 is the footer.
        waitFor("the stranger's view", () -> list.getAdapter().getItemCount() == 12);
        item(list, 11).findViewById(R.id.txt_more_info).performClick();
        assertEquals("陌生人只能查看10个气球", ShadowToast.getTextOfLatestToast());
        // Asking the server directly for page 2 of 10 as the stranger returns nothing, so the
        // limit also holds on the server.
        JsonObject page2 = new JsonObject();
        page2.addProperty("pageIndex", 2);
        page2.addProperty("pageSize", 10);
        Account stranger = server.store().accountByPhone("+86", "13900000003");
        assertEquals(0, Balloons.api(server, stranger, "balloon/byuser/" + owner.id, page2).getAsJsonArray("list").size());
    }

    /** Side menu → Travel map → the marker of this moment → its detail. */
    private RecyclerView openFromMap(String phone, String content) {
        host = Balloons.momentFromMap(phone, content);
        return (RecyclerView) host.findViewById(R.id.recyclerview);
    }

    /**
     * Idles after the click so the send request and its handling run.
     */
    private void typeAndSend(String words) {
        ((EditText) host.findViewById(R.id.detail_comment_edit)).setText(words);
        host.findViewById(R.id.detail_comment_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The owner's moment "hello friends" with the owner's comment "welcome"; returns its id. */
    private int momentWithOwnersComment() {
        int id = Balloons.release(server, owner, Balloons.LAT, Balloons.EAST, "hello friends");
        JsonObject c = new JsonObject();
        c.addProperty("Content", "welcome");
        c.addProperty("objectId", id);
        // A replyUserId of "0" makes a plain comment, not a reply.
        c.addProperty("replyUserId", "0");
        Balloons.api(server, owner, "balloon/comment/add", c);
        return id;
    }

    @Test
    public void aMomentTakesACommentAReplyAndLosesMyComment() {
        int id = momentWithOwnersComment();

        RecyclerView detail = openFromMap("13900000002", "hello friends");
        // 2 = the moment header + the owner's comment.
        waitFor("the detail", () -> detail.getAdapter().getItemCount() == 2);
        // The moment as the server returns it: author, text, place and the comment total.
        View header = item(detail, 0);
        assertEquals("Owner", ((TextView) header.findViewById(R.id.text_name)).getText().toString());
        assertEquals("hello friends", ((TextView) header.findViewById(R.id.text_detail)).getText().toString());
        assertEquals("Beijing", ((TextView) header.findViewById(R.id.text_location)).getText().toString());
        // The comment total shown for the moment: 1.
        assertEquals("1", ((TextView) header.findViewById(R.id.text_comment)).getText().toString());

        typeAndSend("nice");
        // The new comment is second in the server's list and has replyUserId 0.
        waitFor("my comment", () -> detail.getAdapter().getItemCount() == 3);
        List<BalloonState.Comment> comments = BalloonState.of(server.store()).commentsOf(id);
        assertEquals("nice", comments.get(1).content);
        assertEquals(0, comments.get(1).replyUserId);

        // The owner's comment (oldest first here): tapping it replies to the owner.
        item(detail, 1).performClick();
        typeAndSend("thanks");
        waitFor("my reply", () -> detail.getAdapter().getItemCount() == 4);
        // Tapping the owner's comment first makes the next send a reply to the owner.
        assertEquals(owner.id, BalloonState.of(server.store()).commentsOf(id).get(2).replyUserId);

        // My own comment: tapping it offers to delete it.
        item(detail, 2).performClick();
        // The first entry of the menu deletes. Afterwards the server keeps "welcome" and "thanks",
        // and the list shows the header plus those two.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
        waitFor("my comment deleted", () -> BalloonState.of(server.store()).commentsOf(id).size() == 2);
        waitFor("the list updated", () -> detail.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aCommentSentAfterAReplyIsAnOrdinaryComment() {
        int id = momentWithOwnersComment();
        RecyclerView detail = openFromMap("13900000002", "hello friends");
        waitFor("the detail", () -> detail.getAdapter().getItemCount() == 2);

        item(detail, 1).performClick();
        typeAndSend("thanks");
        waitFor("my reply", () -> detail.getAdapter().getItemCount() == 3);
        typeAndSend("see you");
        waitFor("my comment", () -> detail.getAdapter().getItemCount() == 4);
        // After one reply the reply target is cleared, so "see you" is a plain comment.
        assertEquals(0, BalloonState.of(server.store()).commentsOf(id).get(2).replyUserId);
    }

    /** Uploads bytes as {@code who} the way the app does (balloon/uploadtoken, then the upload URL). */
    private String upload(Account who, byte[] bytes) throws Exception {
        // The token call returns an upload URL under "uptoken"; the raw bytes are POSTed to it,
        // and the reply's "key" is the file key used in BalloonFiles.
        String url = Balloons.api(server, who, "balloon/uploadtoken", new JsonObject()).get("uptoken").getAsString();
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.getOutputStream().write(bytes);
        try (java.io.InputStream in = conn.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject().get("key").getAsString();
        }
    }

    @Test
    public void aPhotoOpensFullScreenAtThatPhoto() throws Exception {
        JsonObject moment = Balloons.balloon(Balloons.LAT, Balloons.EAST, "two pictures");
        JsonArray files = new JsonArray();
        // The last byte differs so the two uploads have different content; typeId 1 is used for
        // both files.
        for (int i = 0; i < 2; i++) {
            JsonObject f = new JsonObject();
            f.addProperty("typeId", 1);
            f.addProperty("fileKey", upload(owner, new byte[]{1, 2, 3, (byte) i}));
            files.add(f);
        }
        moment.add("BalloonFiles", files);
        Balloons.release(server, owner, moment);

        RecyclerView detail = openFromMap("13900000002", "two pictures");
        waitFor("the detail", () -> detail.getAdapter().getItemCount() >= 1);
        NineGridLayout grid = (NineGridLayout) item(detail, 0).findViewById(R.id.layout_gird_nine);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // One grid child per file.
        assertEquals(2, grid.getChildCount());

        // Tapping the second picture opens the pager at index 1 of 2, with the title showing
        // position + 1 over the total, "2/2".
        grid.getChildAt(1).performClick();
        MomentPhotoFragment photo = Balloons.openFragment(host, MomentPhotoFragment.class);
        ViewPager pager = (ViewPager) photo.getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2/2", ((android.support.v7.app.AppCompatActivity) photo.getActivity()).getSupportActionBar().getTitle().toString());
    }

    // ---------------------------------------------------------------- posting a moment

    private View toolbarAction(int itemId) {
        Toolbar toolbar = (Toolbar) host.findViewById(R.id.toolbar);
        MenuItem[] item = new MenuItem[1];
        waitFor("the menu", () -> (item[0] = toolbar.getMenu().findItem(itemId)) != null);
        return item[0].getActionView();
    }

    /**
     * Lets forResult hand the opened fragment to a lambda.
     */
    interface FragmentAction<F> {
        void run(F fragment);
    }

    /** A screen the current one asked for with a result: opened, used, and its result handed back. */
    private <F extends Fragment> void forResult(Class<F> expected, FragmentAction<F> action) {
        // Fails unless the current screen started an activity for result whose EXTRA_CLASS names
        // the expected fragment.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(expected.getName(), request.intent.getStringExtra(FragmentContainerActivity.EXTRA_CLASS));
        FragmentContainerActivity screen = Robolectric.buildActivity(FragmentContainerActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The outer host is kept in a local, so nested calls (the time range inside the trigger)
        // each restore their own parent.
        FragmentContainerActivity outer = host;
        host = screen;
        action.run(Balloons.find(screen, expected));
        shadowOf(Looper.getMainLooper()).idle();
        host = outer;
        // The action has to finish the child screen; its result code and intent are then passed to
        // the parent's onActivityResult.
        assertTrue(screen.isFinishing());
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list in the current screen. */
    private void tapRow(int position) {
        // The list in whichever screen host currently points at.
        RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        item(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMomentIsPostedWithTypePrivacyPlaceAndTrigger() {
        Balloons.release(server, owner, Balloons.LAT, Balloons.EAST, "morning walk");
        RecyclerView mine = openMomentsOf("13900000001", "morning walk");
        // Row 1 of the owner's own moments holds the post button.
        waitFor("my moments", () -> mine.getAdapter().getItemCount() == 4);
        // My own moments begin with the button to post one.
        item(mine, 1).findViewById(R.id.capture_view).performClick();
        Intent send = shadowOf(host).getNextStartedActivity();
        assertEquals(MomentSendActivity.class.getName(), send.getComponent().getClassName());
        host = Robolectric.buildActivity(MomentSendActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Balloons.find(host, MomentsSendFragment.class));

        // Pressing sure with no text shows this toast and posts nothing; the server still holds
        // only "morning walk" until the final send.
        toolbarAction(R.id.action_sure).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) host.findViewById(R.id.editText)).setText("Sunny afternoon");
        // Rows 1–4 of the send screen open the type, privacy, place and trigger pickers in turn.
        tapRow(1);
        forResult(MomentsTypeFragment.class, type -> {
            // Row 2 of the type list, saved as BalloonType 3.
            tapRow(2);
            toolbarAction(R.id.action_sure).performClick();
        });
        tapRow(2);
        forResult(MomentsPrivacyFragment.class, privacy -> {
            // Row 2 of the privacy list, saved as ToSex 1.
            tapRow(2);
            toolbarAction(R.id.action_sure).performClick();
        });
        tapRow(3);
        forResult(LocationSelectFragment.class, place -> {
            RecyclerView places = (RecyclerView) host.findViewById(R.id.recyclerview);
            // The place picker lists 10 nearby places; row 3 is saved as "Restaurant (NE)".
            waitFor("the places nearby", () -> places.getAdapter().getItemCount() == 10);
            tapRow(3);
        });
        tapRow(4);
        forResult(MomentsTriggerFragment.class, trigger -> {
            // Row 2 of the trigger list asks for a time range, accepted with the values it opens
            // with; this is why BeginTime and EndTime are set.
            tapRow(2);
            forResult(DateTimeRangeFragmentNew.class, time -> toolbarAction(R.id.action_sure).performClick());
            toolbarAction(R.id.action_sure).performClick();
        });

        toolbarAction(R.id.action_sure).performClick();
        List<BalloonState.Balloon> balloons = BalloonState.of(server.store()).balloons;
        waitFor("the moment on the server", () -> balloons.size() == 2);
        // Index 1 is the new moment, after "morning walk".
        JsonObject fields = balloons.get(1).fields;
        assertEquals("Sunny afternoon", BalloonHandlers.str(fields, "Content"));
        assertEquals(3, BalloonHandlers.intOf(fields, "BalloonType"));
        assertEquals(1, BalloonHandlers.intOf(fields, "ToSex"));
        assertEquals("Restaurant (NE)", BalloonHandlers.str(fields, "PositionName"));
        assertNotNull(BalloonHandlers.str(fields, "BeginTime"));
        assertNotNull(BalloonHandlers.str(fields, "EndTime"));
        assertEquals(owner.id, balloons.get(1).userId);
    }

    /** My moments → the post button → the moment-sending screen, with its text typed. */
    private void openMomentSend(String text) {
        Balloons.release(server, owner, Balloons.LAT, Balloons.EAST, "morning walk");
        RecyclerView mine = openMomentsOf("13900000001", "morning walk");
        waitFor("my moments", () -> mine.getAdapter().getItemCount() == 4);
        item(mine, 1).findViewById(R.id.capture_view).performClick();
        host = Robolectric.buildActivity(MomentSendActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) host.findViewById(R.id.editText)).setText(text);
    }

    @Test
    public void reopeningTheTriggerAndPressingSureKeepsTheChosenTimeRange() {
        openMomentSend("Later today");
        String[] start = new String[1];
        tapRow(4);
        forResult(MomentsTriggerFragment.class, trigger -> {
            tapRow(2);
            forResult(DateTimeRangeFragmentNew.class, time -> {
                // The start time as shown in the time range screen, kept to compare with what the
                // server stores.
                start[0] = ((EditText) host.findViewById(R.id.edit_start_time)).getText().toString();
                toolbarAction(R.id.action_sure).performClick();
            });
            toolbarAction(R.id.action_sure).performClick();
        });
        // Opened again and left with sure, nothing changed.
        tapRow(4);
        forResult(MomentsTriggerFragment.class, trigger -> toolbarAction(R.id.action_sure).performClick());

        toolbarAction(R.id.action_sure).performClick();
        List<BalloonState.Balloon> balloons = BalloonState.of(server.store()).balloons;
        waitFor("the moment on the server", () -> balloons.size() == 2);
        // The server stores the shown start time with seconds added as ":00", so the range
        // survived the second visit.
        assertEquals(start[0] + ":00", BalloonHandlers.str(balloons.get(1).fields, "BeginTime"));
    }
}
