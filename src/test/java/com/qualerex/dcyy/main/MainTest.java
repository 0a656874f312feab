package com.qualerex.dcyy.main;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.logInSeedUser;
import static com.qualerex.dcyy.AppTestSupport.post;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivazo.tt.imservice.event.MainTabEvent;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.HideActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.WelcomeActivity;
import com.qualerex.dcyy.ui.fragments.main.HomeFragment;
import com.qualerex.dcyy.ui.fragments.map.MainMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MomentGoogMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MomentMapFragment;
import com.qualerex.dcyy.ui.fragments.mine.MineFragment;
import com.qualerex.dcyy.ui.fragments.recommend.RecommendIndexFragment;
import com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment;
import com.qualerex.dcyy.ui.fragments.video.VideoIndexFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import server.Account;
import server.StandInServer;

/** S3–S6, H1, H2: the main screen, its side menu, home and Mine, after the seed user logs in. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private static final String SEED_LOGIN =
            "{\"countryCode\":\"+86\",\"phone\":\"13800138000\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}";

    private StandInServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        main = logInSeedUser();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Fragment showTab(int index) {
        main.mJTabLayout.setCurrentIndex(index);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index);
    }

    /** The map layers (AMap's and Google's) the map tab shows. */
    private String shownMapLayers() {
        StringBuilder shown = new StringBuilder();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if ((f instanceof MomentMapFragment || f instanceof MomentGoogMapFragment) && !f.isHidden()) {
                shown.append(f.getClass().getSimpleName());
            }
        }
        return shown.toString();
    }

    private String startedFragment() {
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(FragmentContainerActivity.EXTRA_CLASS);
    }

    @Test
    public void tabsShowTheirFragmentsAndMineDotFollowsEvents() {
        assertTrue(showTab(MainActivity.TAB_RECOMMEND) instanceof RecommendIndexFragment);
        assertTrue(showTab(MainActivity.TAB_VIDEO) instanceof VideoIndexFragment);
        assertTrue(showTab(MainActivity.TAB_GUIDE) instanceof GuideIndex1Fragment);
        assertTrue(showTab(MainActivity.TAB_MAP) instanceof MainMapFragment);
        assertEquals("MomentGoogMapFragment", shownMapLayers());
        JBHPreferenceUtil.saveUserLanguage(context(), "zh");
        showTab(MainActivity.TAB_GUIDE);
        showTab(MainActivity.TAB_MAP);
        assertEquals("MomentMapFragment", shownMapLayers());
        assertTrue(showTab(MainActivity.TAB_HOME) instanceof HomeFragment);
        Fragment mine = showTab(MainActivity.TAB_MINE);
        assertTrue(mine instanceof MineFragment);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + MainActivity.TAB_HOME).isHidden());

        View dot = main.mJTabLayout.getChildAt(MainActivity.TAB_MINE).findViewById(R.id.yuandian);
        EventBus.getDefault().post(MainTabEvent.SHOW);
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.getDefault().post(MainTabEvent.HEID);
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void sideMenuLinksOpenTheirScreens() {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.menu_container).findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1000);
        String[] expected = {"JMapFragment", "SubscribeFragment", "BrowseHistoryFragment", "FavoriteListFragment", "VideoCacheListFragment"};
        for (int i = 0; i < expected.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertTrue(startedFragment().endsWith("." + expected[i]));
        }
        main.findViewById(R.id.menu_container).findViewById(R.id.image_avatar).performClick();
        assertTrue(startedFragment().endsWith(".UserInfoFragment"));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.menu_container).findViewById(R.id.layout_setting).performClick();
        assertTrue(startedFragment().endsWith(".SettingFragment"));
    }

    @Test
    public void sevenTapsOnMineOpenHiddenSwitchWhosePresetRewritesServerSetting() {
        showTab(MainActivity.TAB_MINE);
        View userRow = main.findViewById(R.id.mine_line_user);
        for (int i = 0; i < 7; i++) {
            userRow.performClick();
        }
        HideActivity hide = AppTestSupport.follow(main, HideActivity.class);
        hide.findViewById(R.id.radioButton2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hide.findViewById(R.id.button2).performClick();
        assertEquals("http://api.service-b.example:8080/api/",
                context().getSharedPreferences(JBHRequestService.SPF_URL, 0).getString("apiUrl", null));
        AppTestSupport.follow(hide, WelcomeActivity.class);

        // a second visit shows the stored preset ticked, and confirming keeps it
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 7; i++) {
            userRow.performClick();
        }
        hide = AppTestSupport.follow(main, HideActivity.class);
        assertTrue(((android.widget.RadioButton) hide.findViewById(R.id.radioButton2)).isChecked());
        hide.findViewById(R.id.button2).performClick();
        assertEquals("http://api.service-b.example:8080/api/",
                context().getSharedPreferences(JBHRequestService.SPF_URL, 0).getString("apiUrl", null));
    }

    @Test
    public void loginOnAnotherDeviceSendsThisOneBackToLogin() throws Exception {
        post(server, "user/login", null, SEED_LOGIN);
        showTab(MainActivity.TAB_MINE);
        waitFor("the forced log-out", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && "com.qualerex.dcyy.login".equals(next.getAction());
        });
        assertEquals("", JBHPreferenceUtil.getUserToken(context()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsTheUsersStatsAndVideoTotalFromServer() throws Exception {
        String token = JBHPreferenceUtil.getUserToken(context());
        post(server, "video/like/add", token, "{\"videoId\":1}");
        post(server, "video/like/add", token, "{\"videoId\":2}");
        showTab(MainActivity.TAB_HOME);
        TextView likes = (TextView) main.findViewById(R.id.like_num_view);
        TextView total = (TextView) main.findViewById(R.id.video_num_view);
        String videos = String.valueOf(server.store().videos.size());
        waitFor("the user's stats and the video total", () -> "2".equals(likes.getText().toString())
                && videos.equals(total.getText().toString()));
    }

    @Test
    public void mineShowsFriendRequestBadgeAndTabDot() throws Exception {
        Account other = new Account();
        other.phone = "13900139000";
        other.countryCode = "+86";
        other.password = "e10adc3949ba59abbe56e057f20f883e";
        other.nickName = "Friend";
        other.imName = "friend";
        server.store().addAccount(other);
        String otherToken = post(server, "user/login", null,
                "{\"countryCode\":\"+86\",\"phone\":\"13900139000\",\"password\":\"e10adc3949ba59abbe56e057f20f883e\"}")
                .get("token").getAsString();
        assertNotNull(otherToken);
        post(server, "user/friend/SendAddFriendRequest", otherToken, "{\"friendId\":1}");

        showTab(MainActivity.TAB_MINE);
        View badge = main.findViewById(R.id.friend_count_notify);
        waitFor("the friend request badge", () -> badge.getVisibility() == View.VISIBLE);
        View dot = main.mJTabLayout.getChildAt(MainActivity.TAB_MINE).findViewById(R.id.yuandian);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
