package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.R;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.imservice.manager.IMUnreadMsgManager;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Account;
import server.ChatServer;
import server.ProfileHandlers;
import server.StandInServer;

/** C3: B's recent conversations list A's session with one unread; reading it clears the count. */
@RunWith(RobolectricTestRunner.class)
public class RecentSessionsTest {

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
    public void unreadSessionIsListedAndReadingClearsIt() throws Exception {
        Account bob = ChatSteps.addUser(server, "13900139000", "654321", "Bob");
        ProfileHandlers.makeFriends(server, 1, bob.id);
        // A (the seed user "Demo") writes while B is away
        try (ChatClient demo = new ChatClient(server, "demo", server.store().accountById(1).password)) {
            demo.sendText(bob.id, 1, "Hi [smile]");
        }

        MainActivity main = ChatSteps.logIn("13900139000", "654321");
        FragmentContainerActivity chats = ChatSteps.openFromMine(main, com.qualerex.dcyy.R.id.mine_line_msg);
        ListView list = (ListView) chats.findViewById(R.id.chat_list);
        waitFor("the recent sessions", () -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Demo", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("Hi [smile]", ((TextView) row.findViewById(R.id.message_body)).getText().toString());
        TextView count = (TextView) row.findViewById(R.id.message_count_notify);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
        assertEquals(1, IMUnreadMsgManager.instance().getTotalUnreadCount()[0]);

        shadowOf(list).performItemClick(0);
        FragmentContainerActivity chat = follow(chats, FragmentContainerActivity.class);
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        assertEquals(1, messages.getAdapter().getCount());
        waitFor("the server to clear the unread count", () -> ChatServer.of(server).unread(bob.id, 1, 1) == 0);
        assertEquals(0, IMUnreadMsgManager.instance().getTotalUnreadCount()[0]);
        View readRow = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, readRow.findViewById(R.id.message_count_notify).getVisibility());
    }
}
