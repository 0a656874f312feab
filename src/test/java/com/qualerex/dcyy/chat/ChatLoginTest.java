package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.brivazo.tt.DB.sp.LoginSp;
import com.brivazo.tt.DB.sp.SpLoginIdentity;
import com.brivazo.tt.imservice.service.IMService;

import com.brivazo.tt.imservice.event.SocketEvent;
import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.brivazo.tt.imservice.manager.IMSocketManager;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.common.utils.JBHUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ChatServer;
import server.StandInServer;

/** C1: logging into the app logs into chat (the socket state is connected); later runs log back in. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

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
    public void appLogInLogsIntoChat() {
        AppTestSupport.logInSeedUser();
        // LoginMessage logs in 500 ms after the service connects
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("chat log-in", () -> IMLoginManager.instance().getLoginId() == 1);
        assertEquals(SocketEvent.CONNECT_MSG_SERVER_SUCCESS, IMSocketManager.instance().getSocketStatus());
        assertEquals("demo", IMLoginManager.instance().getLoginInfo().getLoginName());
        assertTrue(ChatServer.of(server).isOnline(1));
        // only the password's MD5 is kept for the next run
        assertEquals(JBHUtils.getMD5Str("123456"), LoginSp.getLoginIdentity(context()).getPwd());
    }

    @Test
    public void aLaterRunLogsBackInWithTheSavedIdentityUntilTheUserLogsOut() {
        // what an earlier run that logged in leaves behind
        LoginSp.setLoginIdentity(context(), new SpLoginIdentity("demo", JBHUtils.getMD5Str("123456"), 1));
        // the application asked for the chat service at its start; the system now starts it
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMService.class.getName(), start.getComponent().getClassName());
        IMService service = Robolectric.buildService(IMService.class, start).create().startCommand(0, 1).get();
        waitFor("chat log-in", () -> IMLoginManager.instance().getLoginId() == 1);

        IMLoginManager.instance().logOut();
        assertNull(LoginSp.getLoginIdentity(context()));
        service.onStartCommand(start, 0, 2);
        assertEquals(SocketEvent.NONE, IMSocketManager.instance().getSocketStatus());
    }
}
