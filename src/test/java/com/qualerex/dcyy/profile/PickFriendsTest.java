/*
 * Walks from a map balloon to the moment-posting screen, then into its privacy options and on to
 * the friend picker. It checks that friends picked there come back to the privacy screen and end
 * up in the PrivacyType that screen returns. Both the privacy screen and the picker are started
 * for a result. The test passes the picker's result back itself with deliverResult, then reads the
 * privacy screen's result intent.
 */
package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.deliverResult;
import static com.qualerex.dcyy.profile.Profile.followForResult;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.newUser;
import static com.qualerex.dcyy.profile.Profile.row;
import static com.qualerex.dcyy.profile.Profile.tapActionView;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.PrivacyType;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.balloon.Balloons;
import com.qualerex.dcyy.ui.activitys.MomentSendActivity;
import com.qualerex.dcyy.ui.fragments.moments.MomentsPrivacyFragment;
import com.qualerex.dcyy.ui.fragments.user.FriendSelectListFragment;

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
 * P18: friends picked for a post's privacy come back to the privacy screen, reached from the start
 * as the app links it (side menu, Travel map, one's own moment, one's own moments, posting).
 */
@RunWith(RobolectricTestRunner.class)
public class PickFriendsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chosenFriendsComeBackToThePrivacyScreen() {
        Account bob = newUser(server, "13900000002", "Bob");
        Account carol = newUser(server, "13900000003", "Carol");
        // Account 1 gets two friends, Bob and Carol, giving the picker two rows.
        ProfileHandlers.makeFriends(server, 1, bob.id);
        ProfileHandlers.makeFriends(server, 1, carol.id);
        // Splash → side menu → Travel map → my moment → my avatar → my moments → post one → its privacy.
        Balloons.release(server, server.store().accountById(1), Balloons.LAT, Balloons.EAST, "my walk");
        // The Balloons helpers follow the path in the comment above and return the author's own
        // moments screen, where posting starts.
        FragmentContainerActivity mine = Balloons.authorsMoments(Balloons.momentFromMap("13800138000", "my walk"));
        RecyclerView moments = (RecyclerView) mine.findViewById(R.id.recyclerview);
        waitFor("my moments", () -> moments.getAdapter().getItemCount() == 4);
        // Row 1 of the moments list holds the capture view that starts a new post.
        row(moments, 1).findViewById(R.id.capture_view).performClick();
        MomentSendActivity send = AppTestSupport.follow(mine, MomentSendActivity.class);
        idle();
        // Row 2 of the posting screen's list opens the privacy choice.
        row((RecyclerView) send.findViewById(R.id.recyclerview), 2).performClick();
        idle();
        FragmentContainerActivity privacy = followForResult(send, MomentsPrivacyFragment.class);
        RecyclerView types = (RecyclerView) privacy.findViewById(R.id.recyclerview);
        // Row 4 of the privacy types is the one that leads to the friend picker.
        row(types, 4).performClick();
        idle();

        FragmentContainerActivity picker = followForResult(privacy, FriendSelectListFragment.class);
        ListView friends = (ListView) picker.findViewById(R.id.listview);
        // The picker has no header row, so both children are friends: Bob at 0 and Carol at 1.
        waitFor("the friends", () -> friends.getChildCount() == 2);
        assertEquals("Bob", ((TextView) friends.getChildAt(0).findViewById(R.id.contact_item_title)).getText().toString());
        // Only Carol is picked; Bob is shown but left unselected.
        friends.performItemClick(friends.getChildAt(1), 1, 1);
        tapActionView(picker, R.id.action_sure);
        // Results are not passed between these screens on their own in this setup, so the picker's
        // result is handed to the privacy screen here.
        deliverResult(privacy, picker);

        tapActionView(privacy, R.id.action_sure);
        // The privacy screen returns its choice as a serializable extra under "key".
        PrivacyType chosen = (PrivacyType) shadowOf(privacy).getResultIntent().getSerializableExtra("key");
        // Besides the type value, the returned user list must hold only Carol, so the unpicked Bob
        // was left out.
        assertEquals(5, chosen.getValue());
        List<String> names = new ArrayList<>();
        for (User u : chosen.getUserList()) names.add(u.getNickName());
        assertEquals(List.of("Carol"), names);
    }
}
