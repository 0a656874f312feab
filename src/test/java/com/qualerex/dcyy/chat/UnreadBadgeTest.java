package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ProfileHandlers;
import server.StandInServer;

/**
 * C6: B's unread total shows on Mine's message badge and the Mine tab's dot, group unread on the
 * friends badge; reading the conversation takes them away.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreadBadgeTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.bindIMService();
    }

    @After
    public void tearDown() {
        IMLoginManager.instance().logOut();
        server.stop();
    }

    @Test
    public void unreadMessagesShowOnMineAndItsTabUntilRead() throws Exception {
        Account bob = ChatSteps.addUser(server, "13900139000", "654321", "Bob");
        ProfileHandlers.makeFriends(server, 1, bob.id);
        MainActivity main = ChatSteps.logIn("13900139000", "654321");
        main.mJTabLayout.setCurrentIndex(MainActivity.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        View messageBadge = main.findViewById(R.id.message_count_notify);
        View friendBadge = main.findViewById(R.id.friend_count_notify);
        View mineDot = mineTabDot(main);
        assertEquals(View.GONE, messageBadge.getVisibility());
        assertEquals(View.GONE, mineDot.getVisibility());

        try (ChatClient demo = new ChatClient(server, "demo", server.store().accountById(1).password)) {
            demo.sendText(bob.id, DBConstant.MSG_TYPE_SINGLE_TEXT, "Are you there?");
            waitFor("Mine's message badge", () -> messageBadge.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, mineDot.getVisibility());
            assertEquals(View.GONE, friendBadge.getVisibility());

            // read it: Mine → messages → the conversation
            main.findViewById(R.id.mine_line_msg).performClick();
            FragmentContainerActivity chats = follow(main, FragmentContainerActivity.class);
            ListView list = (ListView) chats.findViewById(com.brivazo.tt.R.id.chat_list);
            waitFor("the session", () -> list.getAdapter().getCount() == 1);
            shadowOf(list).performItemClick(0);
            follow(chats, FragmentContainerActivity.class);
            waitFor("the badge to go", () -> messageBadge.getVisibility() == View.GONE);
            assertEquals(View.GONE, mineDot.getVisibility());

            // a group message counts in the total and on the friends badge
            int group = demo.createGroup("Trip", bob.id);
            demo.sendText(group, DBConstant.MSG_TYPE_GROUP_TEXT, "Tomorrow at nine");
            waitFor("the friends badge", () -> friendBadge.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, messageBadge.getVisibility());
            assertEquals(View.VISIBLE, mineDot.getVisibility());
        }
    }

    /** The Mine tab's dot: the last tab's R.id.yuandian. */
    private static View mineTabDot(MainActivity main) {
        List<View> dots = new ArrayList<>();
        collect(main.mJTabLayout, dots);
        return dots.get(dots.size() - 1);
    }

    private static void collect(View v, List<View> dots) {
        if (v.getId() == R.id.yuandian) {
            dots.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), dots);
            }
        }
    }
}
