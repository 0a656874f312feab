package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.imservice.manager.IMGroupManager;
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

import server.Account;
import server.ChatServer;
import server.ProfileHandlers;
import server.StandInServer;

/**
 * C5: A starts a group chat with B from the group list's menu; C4: the group is listed with its
 * member count and mute mark, filtered by name, and removed by swiping its row.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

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
    public void startedGroupIsListedMutedFilteredAndSwipedAway() throws Exception {
        Account bob = ChatSteps.addUser(server, "13900139000", "654321", "Bob");
        ProfileHandlers.makeFriends(server, 1, bob.id);
        MainActivity main = ChatSteps.logIn("13800138000", "123456");

        FragmentContainerActivity friends = ChatSteps.openFromMine(main, R.id.mine_line_friend);
        ListView friendList = (ListView) friends.findViewById(R.id.listview);
        waitFor("the friend list", () -> friendList.getAdapter().getCount() > friendList.getHeaderViewsCount());
        friends.findViewById(R.id.group_chatTV).performClick();
        FragmentContainerActivity groups = follow(friends, FragmentContainerActivity.class);
        ListView groupList = (ListView) groups.findViewById(R.id.fragmentGroupList);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, groupList.getAdapter().getCount());

        // C5: the menu opens the member choice; Bob is ticked and the group named
        assertTrue(shadowOf(groups).clickMenuItem(R.id.group_strat));
        FragmentContainerActivity select = follow(groups, FragmentContainerActivity.class);
        ListView candidates = (ListView) select.findViewById(com.brivazo.tt.R.id.friend_list);
        assertEquals(1, candidates.getAdapter().getCount());
        shadowOf(candidates).performItemClick(0);
        ((EditText) select.findViewById(com.brivazo.tt.R.id.group_name)).setText("Trip");
        select.findViewById(com.brivazo.tt.R.id.create_group_btn).performClick();
        waitFor("the group chat screen", () -> shadowOf(select).peekNextStartedActivity() != null);
        FragmentContainerActivity groupChat = follow(select, FragmentContainerActivity.class);
        assertTrue(select.isFinishing());
        assertEquals("Trip", groupChat.getSupportActionBar().getTitle().toString());
        int groupId = 1; // the first group on a fresh server
        assertEquals("Trip", IMGroupManager.instance().findGroup(groupId).getMainName());
        assertEquals(0, ChatServer.of(server).unread(bob.id, 2, groupId));

        // C4: mute it from its chat screen; the list shows the group, its size and the mute mark
        assertTrue(shadowOf(groupChat).clickMenuItem(com.brivazo.tt.R.id.tt_menu_mute));
        waitFor("the group in the list", () -> groupList.getAdapter().getCount() == 1);
        View row = groupList.getAdapter().getView(0, null, groupList);
        assertEquals("Trip(2)", ((TextView) row.findViewById(R.id.group_text)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.no_disturb_view).getVisibility());

        EditText search = (EditText) groups.findViewById(R.id.search_edit);
        search.setText("zzz");
        assertEquals(0, groupList.getAdapter().getCount());
        search.setText("tR");
        assertEquals(1, groupList.getAdapter().getCount());
        search.setText("");

        swipeLeft(groupList);
        ViewGroup swiped = (ViewGroup) groupList.getChildAt(0);
        assertTrue("the row moved aside", swiped.getChildAt(0).getLeft() < 0);
        View delete = ((ViewGroup) swiped.getChildAt(1)).getChildAt(0);
        assertEquals(groups.getString(R.string.str_delete), ((TextView) delete).getText().toString());
        delete.performClick();
        waitFor("the group to leave the list", () -> groupList.getAdapter().getCount() == 0);
        assertEquals(-1, ChatServer.of(server).unread(1, 2, groupId));
    }

    private static void swipeLeft(ListView list) {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 400, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
