package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.config.MessageConstant;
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

import java.util.List;

import server.Account;
import server.ChatServer;
import server.ProfileHandlers;
import server.StandInServer;

/** C2: A opens a chat with friend B from B's details and sends text; B's app receives and stores it. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneChatTest {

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
    public void textSentToAFriendIsStoredByTheFriendsApp() {
        Account bob = ChatSteps.addUser(server, "13900139000", "654321", "Bob");
        ProfileHandlers.makeFriends(server, 1, bob.id);

        MainActivity main = ChatSteps.logIn("13800138000", "123456");
        FragmentContainerActivity detail = ChatSteps.openFirstFriend(main);
        detail.findViewById(R.id.add_user_button).performClick();

        FragmentContainerActivity chat = follow(detail, FragmentContainerActivity.class);
        ((EditText) chat.findViewById(com.brivazo.tt.R.id.message_text)).setText("Hello Bob");
        chat.findViewById(com.brivazo.tt.R.id.send_message_btn).performClick();
        String key = "1_" + bob.id;
        waitFor("the server's ack", () -> {
            List<MessageEntity> sent = DBInterface.instance().loadSessionKeyMessage(key);
            return sent.size() == 1 && sent.get(0).getStatus() == MessageConstant.MSG_SUCCESS;
        });
        assertEquals(1, ChatServer.of(server).messages().size());

        // Bob was not connected: the server kept the message for his next log-in
        ChatSteps.logOut();
        ChatSteps.logIn("13900139000", "654321");
        waitFor("the kept message in Bob's store", () -> DBInterface.instance().loadSessionKeyMessage("1_1").size() == 1);
        MessageEntity received = DBInterface.instance().loadSessionKeyMessage("1_1").get(0);
        assertEquals("Hello Bob", received.getContent());
        assertEquals(1, received.getFromId());
        assertEquals(bob.id, received.getToId());
    }
}
