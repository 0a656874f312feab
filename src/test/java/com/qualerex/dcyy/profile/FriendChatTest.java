package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.fromMine;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.ui.fragment.MessageFragment;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.FriendListFragment;
import com.qualerex.dcyy.ui.fragments.user.UserDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import server.Account;
import server.ChatServer;
import server.ProfileHandlers;
import server.StandInServer;

/** P11 (a friend's details open the chat) and the forced log-out leaving chat too (with the chat log-in). */
@RunWith(RobolectricTestRunner.class)
public class FriendChatTest {

    private StandInServer server;
    /**
     * Friend of account 1 created in setUp; only its id is used, to seed the friendship.
     */
    private Account carol;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Binding the chat service before signing in is what lets the delayed chat log-in, waited
        // for below, take place.
        AppTestSupport.bindIMService();
        carol = newUser(server, "13900000003", "Carol");
        // The friendship is set on the server before signing in, so the friend list loads Carol on
        // its first fetch.
        ProfileHandlers.makeFriends(server, 1, carol.id);
        main = AppTestSupport.logInSeedUser();
        // LoginMessage logs into chat 500 ms after the service connects
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The chat log-in finishes over the network, so the test polls until the manager's login
        // id matches account 1.
        waitFor("chat log-in", () -> IMLoginManager.instance().getLoginId() == 1);
    }

    @After
    public void tearDown() {
        // Logging out of the singleton chat manager first keeps this test's login from carrying
        // into the next test.
        IMLoginManager.instance().logOut();
        server.stop();
    }

    @Test
    public void aFriendsDetailsOpenTheChatWithThem() {
        FragmentContainerActivity friends = fromMine(main, R.id.mine_line_friend, FriendListFragment.class);
        ListView list = (ListView) friends.findViewById(R.id.listview);
        // Two children are the list's header row plus Carol, the only friend seeded.
        waitFor("Carol in the list", () -> list.getChildCount() == 2);
        // Position 1 is the first row after the header, so this opens Carol's details.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        FragmentContainerActivity detail = followScreen(friends, UserDetailFragment.class);
        TextView button = (TextView) detail.findViewById(R.id.add_user_button);
        // The button shows the send-message label only once the details have loaded and treat
        // Carol as a friend, so tapping earlier would act on another state.
        waitFor("Carol's details", () -> detail.getString(R.string.str_send_msg).equals(button.getText().toString()));
        idle();
        button.performClick();
        FragmentContainerActivity chat = followScreen(detail, MessageFragment.class);
        assertEquals(MessageFragment.class, Profile.fragment(chat, MessageFragment.class).getClass());
    }

    @Test
    public void beingLoggedInElsewhereLogsOutOfChatToo() {
        // Precondition: the chat log-in in setUp left account 1 online on the chat server.
        assertEquals(true, ChatServer.of(server).isOnline(1));
        // the same account logs in on another device: this device's token is replaced (10019)
        server.store().newToken(server.store().accountById(1));
        // Opening the friend list makes a server request with the now stale token, and the
        // rejection of that request starts the forced log-out.
        fromMine(main, R.id.mine_line_friend, FriendListFragment.class);
        // An empty stored token marks the app-side log-out as done.
        waitFor("the log-out", () -> JBHPreferenceUtil.getUserToken(context()).isEmpty());
        assertEquals(0, IMLoginManager.instance().getLoginId());
        // The chat server sees the disconnect asynchronously, so the test waits for it before the
        // assertion below.
        waitFor("chat to see the device leave", () -> !ChatServer.of(server).isOnline(1));
        assertFalse(ChatServer.of(server).isOnline(1));
        // After the log-out the app starts the login screen, which is identified by its intent
        // action.
        assertEquals("com.qualerex.dcyy.login", shadowOf(main).getNextStartedActivity().getAction());
    }
}
