package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.entity.LocationMessage;
import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.brivazo.tt.imservice.manager.IMUnreadMsgManager;
import com.brivazo.tt.ui.adapter.album.LocationBean;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.Account;
import server.ChatServer;
import server.ProfileHandlers;
import server.StandInServer;

/** The chat rules the jobs rest on: kick-out, live unread counting, and the encrypted location frame. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    private StandInServer server;
    private Account bob;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppTestSupport.bindIMService();
        bob = ChatSteps.addUser(server, "13900139000", "654321", "Bob");
        ProfileHandlers.makeFriends(server, 1, bob.id);
    }

    @After
    public void tearDown() {
        IMLoginManager.instance().logOut();
        server.stop();
    }

    private ChatClient demoElsewhere() throws Exception {
        return new ChatClient(server, "demo", server.store().accountById(1).password);
    }

    @Test
    public void aSecondLogInElsewhereKicksTheAppOffSoItNoLongerOpensChats() throws Exception {
        MainActivity main = ChatSteps.logIn("13800138000", "123456");
        try (ChatClient other = demoElsewhere()) {
            waitFor("the kick-out", () -> IMSocketManager.instance().getSocketStatus() == SocketEvent.MSG_SERVER_DISCONNECTED);
            assertTrue(IMLoginManager.instance().isKickout());
            assertNull(IMLoginManager.instance().getLoginInfo());
            assertTrue(ChatServer.of(server).isOnline(1));

            FragmentContainerActivity detail = ChatSteps.openFirstFriend(main);
            detail.findViewById(R.id.add_user_button).performClick();
            assertEquals(detail.getString(R.string.message_send_failed), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(detail).getNextStartedActivity());
        }
    }

    @Test
    public void liveMessagesCountAsUnreadUnlessTheirChatIsOpen() throws Exception {
        MainActivity main = ChatSteps.logIn("13900139000", "654321");
        try (ChatClient demo = demoElsewhere()) {
            demo.sendText(bob.id, DBConstant.MSG_TYPE_SINGLE_TEXT, "one");
            waitFor("one unread", () -> IMUnreadMsgManager.instance().getTotalUnreadCount()[0] == 1);

            FragmentContainerActivity chats = ChatSteps.openFromMine(main, R.id.mine_line_msg);
            ListView list = (ListView) chats.findViewById(com.brivazo.tt.R.id.chat_list);
            waitFor("the session", () -> list.getAdapter().getCount() == 1);
            shadowOf(list).performItemClick(0);
            FragmentContainerActivity chat = follow(chats, FragmentContainerActivity.class);
            ListView messages = (ListView) chat.findViewById(com.brivazo.tt.R.id.message_list);
            assertEquals(1, messages.getAdapter().getCount());

            demo.sendText(bob.id, DBConstant.MSG_TYPE_SINGLE_TEXT, "two");
            waitFor("the second message on screen", () -> messages.getAdapter().getCount() == 2);
            assertEquals(0, IMUnreadMsgManager.instance().getTotalUnreadCount()[0]);
            waitFor("the server's count to stay read", () -> ChatServer.of(server).unread(bob.id, 1, 1) == 0);
            assertEquals(2, DBInterface.instance().loadSessionKeyMessage("1_1").size());
        }
    }

    @Test
    public void afterBlockingASenderInTheAppTheirMessagesNoLongerArrive() throws Exception {
        MainActivity main = ChatSteps.logIn("13900139000", "654321");
        FragmentContainerActivity detail = ChatSteps.openFirstFriend(main);
        shadowOf(detail).clickMenuItem(R.id.action_delete);
        FragmentContainerActivity set = follow(detail, FragmentContainerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        set.findViewById(R.id.toggle_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_confirm).performClick();
        waitFor("the block", () -> ProfileHandlers.hasBlocked(server, bob.id, 1));

        try (ChatClient demo = demoElsewhere()) {
            assertThrows(IOException.class, () -> demo.sendText(bob.id, DBConstant.MSG_TYPE_SINGLE_TEXT, "still there?"));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ChatServer.of(server).messages().isEmpty());
        assertTrue(DBInterface.instance().loadSessionKeyMessage("1_1").isEmpty());
        assertEquals(0, IMUnreadMsgManager.instance().getTotalUnreadCount()[0]);
    }

    @Test
    public void anEncryptedLocationFrameArrivesAsALocationMessage() throws Exception {
        ChatSteps.logIn("13900139000", "654321");
        LocationMessage sent = LocationMessage.buildForSend(new LocationBean("", "", "31.24", "121.49", "外滩 The Bund"),
                new UserEntity(1, "Demo", null), new UserEntity(bob.id, "Bob", null));
        String frame = new String(sent.getSendContent(), StandardCharsets.UTF_8);
        assertTrue("the frame travels encrypted", !frame.contains("Bund"));
        try (ChatClient demo = demoElsewhere()) {
            demo.sendContent(bob.id, DBConstant.MSG_TYPE_SINGLE_TEXT, frame);
            waitFor("the stored message", () -> DBInterface.instance().loadSessionKeyMessage("1_1").size() == 1);
        }
        List<MessageEntity> stored = DBInterface.instance().loadSessionKeyMessage("1_1");
        LocationMessage received = (LocationMessage) stored.get(0);
        assertEquals(DBConstant.SHOW_LOCATION_TYPE, received.getDisplayType());
        assertEquals("外滩 The Bund", received.getText());
        assertEquals("31.24", received.getLat());
        assertEquals("121.49", received.getLog());
    }
}
