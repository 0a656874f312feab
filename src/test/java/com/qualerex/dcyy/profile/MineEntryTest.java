package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.tapInMine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitys.DialogActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.setting.SettingFragment;
import com.qualerex.dcyy.ui.fragments.user.FriendListFragment;
import com.qualerex.dcyy.ui.fragments.user.RequiredInformationFragment;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** H2 into this area: Mine's avatar, friends and settings rows, and "my balloons" without a required profile. */
@RunWith(RobolectricTestRunner.class)
public class MineEntryTest {

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        main = AppTestSupport.logInSeedUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mineOpensTheProfileFriendsAndSettings() {
        // Each tap is followed by followScreen for the screen that row should open, and the next
        // row is then tapped from main.
        tapInMine(main, R.id.image_avatar);
        followScreen(main, UserInfoFragment.class);
        tapInMine(main, R.id.mine_line_friend);
        followScreen(main, FriendListFragment.class);
        tapInMine(main, R.id.mine_line_setting);
        followScreen(main, SettingFragment.class);
    }

    @Test
    public void myBalloonsWithoutTheRequiredProfileAsksForItFirst() {
        tapInMine(main, R.id.mine_line_balloon);
        // Without the required profile, the balloons row opens this dialog instead of the balloons
        // screen.
        DialogActivity dialog = follow(main, DialogActivity.class);
        assertEquals(dialog.getString(R.string.dialog_need_mustinfo),
                ((TextView) dialog.findViewById(R.id.pop_msg)).getText().toString());
        dialog.findViewById(R.id.pop_confirm).performClick();
        idle();
        // Confirming closes the dialog, and the required-information form is then started from it.
        assertTrue(dialog.isFinishing());
        followScreen(dialog, RequiredInformationFragment.class);
    }
}
