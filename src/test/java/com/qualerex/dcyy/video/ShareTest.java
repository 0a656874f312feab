/*
 * Checks that the saved user language selects the share screen, and checks the share action in the
 * video tab's menu. A Chinese setting leads from the details screen's share button to
 * ShareActivity, and an English one leads to AbroadShareActivity; on both screens the tapped
 * button starts WXEntryActivity. The menu path goes through a popup window and then a dialog. That
 * test waits for the server to count the share before it checks the started activity.
 */
package com.qualerex.dcyy.video;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitys.AbroadShareActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.ShareActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;
import server.VideoState;

/** V6: sharing a video to WeChat (stand-in) from the details screen and from the video menu. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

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
    public void chineseUsersGetTheShareScreenWhoseWeChatShareIsAnswered() {
        // The language is saved before MainActivity opens, so it is set when the share button
        // chooses a screen.
        JBHPreferenceUtil.saveUserLanguage(context(), "zh");
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND), 0);
        details.findViewById(R.id.bt_share).performClick();
        ShareActivity share = follow(details, ShareActivity.class);
        share.findViewById(R.id.iv_wx).performClick();
        follow(share, WXEntryActivity.class);
        // Once WXEntryActivity has been followed, the latest toast must be the share-success
        // string.
        assertEquals(share.getString(R.string.str_share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void englishUsersGetTheAbroadShareScreen() {
        JBHPreferenceUtil.saveUserLanguage(context(), "en");
        VideoDetailsActivity2 details = VideoTestSupport.detailsFromRecommendTab(VideoTestSupport.mainAt(MainActivity.TAB_RECOMMEND), 0);
        details.findViewById(R.id.bt_share).performClick();
        AbroadShareActivity share = follow(details, AbroadShareActivity.class);
        // On the abroad screen iv_pyq is tapped, and only the started activity is checked, with no
        // toast.
        share.findViewById(R.id.iv_pyq).performClick();
        follow(share, WXEntryActivity.class);
    }

    @Test
    public void aShareFromTheVideoMenuIsCountedOnTheServer() {
        MainActivity main = VideoTestSupport.mainAt(MainActivity.TAB_VIDEO);
        ListView others = (ListView) main.findViewById(R.id.qt_tj_lv);
        waitFor("the feed", () -> others.getAdapter() != null);
        // video_setting opens a popup menu, read as the application's latest popup window; its
        // share entry opens a dialog holding the WeChat choice.
        main.findViewById(R.id.video_setting).performClick();
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx).performClick();
        // VideoState reads the counters kept in the server's store; counts(1) must show one share
        // before the started activity is checked.
        VideoState videos = VideoState.of(server.store());
        waitFor("the share", () -> videos.counts(1).sharedNum == 1);
        follow(main, WXEntryActivity.class);
    }
}
