package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.answerPopup;
import static com.qualerex.dcyy.profile.Profile.followController;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.logIn;
import static com.qualerex.dcyy.profile.Profile.newUser;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.imservice.service.IMService;
import com.google.gson.JsonObject;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.FriendListFragment;
import com.qualerex.dcyy.ui.fragments.user.NewFriendFragment;
import com.qualerex.dcyy.ui.fragments.user.UserDetailFragment;
import com.qualerex.dcyy.ui.fragments.user.UserSetFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ProfileHandlers;
import server.StandInServer;

/** P10–P13: friend requests, the friend list and its badge, and deleting, blocking or reporting a friend. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * Started before every test and stopped after it, so accounts and friendships do not carry
     * over between tests.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void tap(Activity a, int id) {
        // After the click, idle() is called so whatever the click posts, such as a pop-up or a new
        // screen, is processed before the caller looks for it.
        a.findViewById(id).performClick();
        idle();
    }

    /** The names the friend list shows (rows after its header). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Rows without a title view, such as the header, are skipped. For example, a header plus
        // rows for Carol and Dan gives [Carol, Dan].
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.contact_item_title);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    private static FragmentContainerActivity friendList(MainActivity main) {
        // Opens the friend list from the Mine tab and returns only after its first load has
        // finished.
        FragmentContainerActivity friends = Profile.fromMine(main, R.id.mine_line_friend, FriendListFragment.class);
        ListView list = (ListView) friends.findViewById(R.id.listview);
        // The swipe layout stops refreshing when the fetch ends; rows read before that may be
        // missing.
        waitFor("the friend list", () -> !((android.support.v4.widget.SwipeRefreshLayout) friends.findViewById(R.id.swipe)).isRefreshing());
        idle();
        return friends;
    }

    /** Opens the details of the friend in row {@code row} of the list. */
    private static FragmentContainerActivity detailOf(FragmentContainerActivity friends, int row, String name) {
        ListView list = (ListView) friends.findViewById(R.id.listview);
        // Callers pass row 1 for the first friend, because row 0 is the header.
        list.performItemClick(list.getChildAt(row), row, row);
        idle();
        FragmentContainerActivity detail = followScreen(friends, UserDetailFragment.class);
        // Matching the shown name makes the test wait for the details to load, not just for the
        // screen to open.
        waitFor(name + "'s details", () -> name.equals(((TextView) detail.findViewById(R.id.name_textview)).getText().toString()));
        return detail;
    }

    /**
     * Taps {@code id}, confirms the pop-up it shows and closes the screen before the reply comes: the
     * stand-in checks each request's token on its store, so holding the store holds the reply.
     */
    private void confirmAndLeave(ActivityController<FragmentContainerActivity> screen, int id) {
        synchronized (server.store()) {
            tap(screen.get(), id);
            answerPopup(true);
            // Destroying the screen inside the lock ensures it is gone before the server answers;
            // outside the lock the reply could arrive first.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aRequestShowsAsTheOthersBadgeIsAcceptedAndBothListTheFriend() {
        // Bob must exist on the server before logIn can sign in with his number.
        Account bob = newUser(server, "13900000002", "Bob");
        // Bob views the seed user and asks to be friends
        MainActivity bobMain = logIn("13900000002");
        // Opens the details of user "1", the seed user, directly rather than through search.
        FragmentContainerActivity detail = open(bobMain, UserDetailFragment.class, UserDetailFragment.getFragmentArgs("1"));
        waitFor("the user", () -> "Demo".equals(((TextView) detail.findViewById(R.id.name_textview)).getText().toString()));
        TextView add = (TextView) detail.findViewById(R.id.add_user_button);
        // Before any request is sent, the button offers to add a friend.
        assertEquals(detail.getString(R.string.str_add_friend), add.getText().toString());
        tap(detail, R.id.add_user_button);
        // The details screen finishes once the request has been answered, so its finishing is the
        // signal that the reply has been handled.
        waitFor("the request", detail::isFinishing);
        assertEquals(detail.getString(R.string.userDetailFragment_request_sent), ShadowToast.getTextOfLatestToast());

        // the seed user sees the badge, accepts, and has Bob in the list
        Profile.logOut(bobMain);
        MainActivity demoMain = AppTestSupport.logInSeedUser();
        FragmentContainerActivity friends = friendList(demoMain);
        TextView badge = (TextView) friends.findViewById(R.id.newfriend_number);
        waitFor("the new-friend badge", () -> badge.getVisibility() == View.VISIBLE);
        // The badge counts one pending request, Bob's.
        assertEquals("1", badge.getText().toString());

        tap(friends, R.id.friend_newTV);
        FragmentContainerActivity requests = followScreen(friends, NewFriendFragment.class);
        ListView requestList = (ListView) requests.findViewById(R.id.newfriend_listView);
        waitFor("Bob's request", () -> requestList.getChildCount() == 1);
        assertEquals("Bob", ((TextView) requestList.getChildAt(0).findViewById(R.id.tv_friend_name)).getText().toString());
        requestList.getChildAt(0).findViewById(R.id.but_add_friend).performClick();
        // Server state is checked first; the row's label changes only once the reply is handled,
        // which the next wait checks.
        waitFor("the acceptance", () -> ProfileHandlers.areFriends(server, 1, bob.id));
        waitFor("the accepted row", () -> requests.getString(R.string.added_button).equals(
                ((TextView) requestList.getChildAt(0).findViewById(R.id.but_add_friend)).getText().toString()));

        // The list is opened again so it reloads and includes the new friendship.
        FragmentContainerActivity demoFriends = friendList(demoMain);
        assertEquals(List.of("Bob"), names((ListView) demoFriends.findViewById(R.id.listview)));

        Profile.logOut(demoMain);
        MainActivity bobAgain = logIn("13900000002");
        FragmentContainerActivity bobFriends = friendList(bobAgain);
        // Bob sees the seed user, named Demo, which shows the friendship holds on both sides.
        assertEquals(List.of("Demo"), names((ListView) bobFriends.findViewById(R.id.listview)));
    }

    @Test
    public void acceptingWhileFilteredAcceptsTheRequestShown() {
        Account alice = newUser(server, "13900000005", "Alice");
        Account bob = newUser(server, "13900000002", "Bob");
        // Two pending requests to account 1 are made directly on the server, without using the UI.
        ProfileHandlers.request(server, alice.id, 1);
        ProfileHandlers.request(server, bob.id, 1);
        MainActivity main = AppTestSupport.logInSeedUser();
        FragmentContainerActivity friends = friendList(main);
        tap(friends, R.id.friend_newTV);
        FragmentContainerActivity requests = followScreen(friends, NewFriendFragment.class);
        ListView list = (ListView) requests.findViewById(R.id.newfriend_listView);
        waitFor("both requests", () -> list.getChildCount() == 2);

        tap(requests, R.id.search_linearLayout);
        ((android.widget.EditText) requests.findViewById(R.id.search_edit)).setText("Alice");
        idle();
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).findViewById(R.id.but_add_friend).performClick();
        waitFor("the acceptance", () -> ProfileHandlers.areFriends(server, 1, alice.id));
        // Bob's request must stay pending: accepting follows the row shown after filtering, not a
        // position in the full list.
        assertFalse(ProfileHandlers.areFriends(server, 1, bob.id));
    }

    @Test
    public void aRequestIsDeletedWithItsSwipeMenu() {
        Account alice = newUser(server, "13900000005", "Alice");
        ProfileHandlers.request(server, alice.id, 1);
        MainActivity main = AppTestSupport.logInSeedUser();
        FragmentContainerActivity friends = friendList(main);
        tap(friends, R.id.friend_newTV);
        FragmentContainerActivity requests = followScreen(friends, NewFriendFragment.class);
        ListView list = (ListView) requests.findViewById(R.id.newfriend_listView);
        waitFor("Alice's request", () -> list.getChildCount() == 1);

        // the row slid open shows its menu: "Delete"
        android.view.ViewGroup menu = (android.view.ViewGroup) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(requests.getString(R.string.str_delete), ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        waitFor("the deletion", () -> list.getChildCount() == 0);
        // Deleting removes the request without making the two users friends.
        assertFalse(ProfileHandlers.hasPendingRequest(server, alice.id, 1));
        assertFalse(ProfileHandlers.areFriends(server, 1, alice.id));
    }

    @Test
    public void aFriendIsReportedBlockedOrDeletedFromTheirDetails() {
        Account carol = newUser(server, "13900000003", "Carol");
        Account dan = newUser(server, "13900000004", "Dan");
        ProfileHandlers.makeFriends(server, 1, carol.id);
        ProfileHandlers.makeFriends(server, 1, dan.id);
        MainActivity main = AppTestSupport.logInSeedUser();
        FragmentContainerActivity friends = friendList(main);
        ListView list = (ListView) friends.findViewById(R.id.listview);
        // Both seeded friends show in this order, so row 1 is Carol and row 2 is Dan.
        assertEquals(List.of("Carol", "Dan"), names(list));

        // Carol: details → settings → report, then block
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        FragmentContainerActivity carolDetail = followScreen(friends, UserDetailFragment.class);
        waitFor("Carol's details", () -> "Carol".equals(((TextView) carolDetail.findViewById(R.id.name_textview)).getText().toString()));
        // The send-message label confirms the details treat Carol as a friend.
        assertEquals(carolDetail.getString(R.string.str_send_msg), ((TextView) carolDetail.findViewById(R.id.add_user_button)).getText().toString());
        // This menu item opens the friend's settings screen; it does not delete the friend at
        // once.
        org.robolectric.Shadows.shadowOf(carolDetail).clickMenuItem(R.id.action_delete);
        FragmentContainerActivity carolSet = followScreen(carolDetail, UserSetFragment.class);
        tap(carolSet, R.id.set_report);
        answerPopup(true);
        waitFor("the report", () -> !ProfileHandlers.profiles(server).reports.isEmpty());
        // The first stored report is read, because it is the only report sent in this test.
        JsonObject report = ProfileHandlers.profiles(server).reports.get(0);
        assertEquals(carol.id, report.get("CommentId").getAsInt());
        assertEquals(4, report.get("FeedBackType").getAsInt());

        tap(carolSet, R.id.toggle_button);
        answerPopup(true);
        waitFor("the block", () -> ProfileHandlers.hasBlocked(server, 1, carol.id));
        // Blocking also ends the friendship on the server.
        assertFalse(ProfileHandlers.areFriends(server, 1, carol.id));
        // A completed block closes both the settings screen and the details screen.
        waitFor("the detail screens to close", () -> carolSet.isFinishing() && carolDetail.isFinishing());

        // Dan: details → settings → delete
        idle();
        // With Carol gone, Dan is the only friend and moves up to row 1.
        assertEquals(List.of("Dan"), names(list));
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        FragmentContainerActivity danDetail = followScreen(friends, UserDetailFragment.class);
        waitFor("Dan's details", () -> "Dan".equals(((TextView) danDetail.findViewById(R.id.name_textview)).getText().toString()));
        org.robolectric.Shadows.shadowOf(danDetail).clickMenuItem(R.id.action_delete);
        FragmentContainerActivity danSet = followScreen(danDetail, UserSetFragment.class);
        tap(danSet, R.id.delete_button);
        answerPopup(true);
        waitFor("the deletion", () -> !ProfileHandlers.areFriends(server, 1, dan.id));
        waitFor("the detail screens to close", () -> danSet.isFinishing() && danDetail.isFinishing());
        idle();
        // With both friends removed, no named rows remain under the header.
        assertTrue(names(list).isEmpty());
    }

    @Test
    public void aRequestAnsweredAfterLeavingTheDetailsIsKept() {
        Account bob = newUser(server, "13900000002", "Bob");
        MainActivity bobMain = logIn("13900000002");
        // The screen is launched and then taken as a controller so the test can drive it through
        // pause, stop and destroy.
        FragmentContainerActivity.launch(bobMain, UserDetailFragment.class, UserDetailFragment.getFragmentArgs("1"));
        ActivityController<FragmentContainerActivity> detail = followController(bobMain, UserDetailFragment.class);
        waitFor("the user", () -> "Demo".equals(((TextView) detail.get().findViewById(R.id.name_textview)).getText().toString()));
        // the stand-in checks each request's token on its store: holding it holds the reply
        synchronized (server.store()) {
            tap(detail.get(), R.id.add_user_button);
            // The screen is destroyed while the server is still blocked, so the add-friend reply
            // returns to a screen that no longer exists.
            detail.pause().stop().destroy();
        }
        // Once the lock is released the request still reaches the server and stays pending.
        waitFor("the request", () -> ProfileHandlers.hasPendingRequest(server, bob.id, 1));
        // Gives the late reply time to be delivered to the destroyed screen before the test ends.
        settle(500); // its reply
    }

    @Test
    public void sendingToAFriendBeforeTheChatServiceConnectsSaysItFailed() {
        Account carol = newUser(server, "13900000003", "Carol");
        ProfileHandlers.makeFriends(server, 1, carol.id);
        MainActivity main = AppTestSupport.logInSeedUser();
        // the chat service has not connected yet
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(AppTestSupport.context(), IMService.class));
        FragmentContainerActivity detail = detailOf(friendList(main), 1, "Carol");
        tap(detail, R.id.add_user_button);
        // With no chat connection, tapping send-message shows the send-failed toast instead of
        // opening a chat.
        assertEquals(detail.getString(R.string.message_send_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportBlockOrDeletionAnsweredAfterLeavingTheSettingsIsDone() {
        Account carol = newUser(server, "13900000003", "Carol");
        Account dan = newUser(server, "13900000004", "Dan");
        ProfileHandlers.makeFriends(server, 1, carol.id);
        ProfileHandlers.makeFriends(server, 1, dan.id);
        FragmentContainerActivity friends = friendList(AppTestSupport.logInSeedUser());

        FragmentContainerActivity carolDetail = detailOf(friends, 1, "Carol");
        shadowOf(carolDetail).clickMenuItem(R.id.action_delete);
        // The report is confirmed, and its settings screen is destroyed before the reply arrives.
        confirmAndLeave(followController(carolDetail, UserSetFragment.class), R.id.set_report);
        waitFor("the report", () -> !ProfileHandlers.profiles(server).reports.isEmpty());
        // Lets the report's reply be handled before the block starts.
        settle(500); // its reply
        // The details screen is still open after the report, so its menu opens a fresh settings
        // screen for the block.
        shadowOf(carolDetail).clickMenuItem(R.id.action_delete);
        confirmAndLeave(followController(carolDetail, UserSetFragment.class), R.id.toggle_button);
        // the details close on the friend event the reply posts
        waitFor("the block", carolDetail::isFinishing);
        // The block is stored even though the settings screen that asked for it was already gone.
        assertTrue(ProfileHandlers.hasBlocked(server, 1, carol.id));

        // After the block Carol is no longer listed, so Dan's details are opened from row 1.
        FragmentContainerActivity danDetail = detailOf(friends, 1, "Dan");
        shadowOf(danDetail).clickMenuItem(R.id.action_delete);
        confirmAndLeave(followController(danDetail, UserSetFragment.class), R.id.delete_button);
        waitFor("the deletion", danDetail::isFinishing);
        // As with the block, the deletion completes and closes the details even though its
        // settings screen was destroyed first.
        assertFalse(ProfileHandlers.areFriends(server, 1, dan.id));
    }
}
