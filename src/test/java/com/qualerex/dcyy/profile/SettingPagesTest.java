/*
 * Logs the seed user in against a local server, opens the settings screen from the Mine tab, then
 * taps two rows of the settings list and checks that each opens a page showing the expected text.
 * The server is started before each test and stopped after it.
 */
package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.row;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.setting.CopyrightFragment;
import com.qualerex.dcyy.ui.fragments.setting.ProtocolFragment;
import com.qualerex.dcyy.ui.fragments.setting.SettingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** T8: the licence and terms pages open from the settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private StandInServer server;
    private FragmentContainerActivity settings;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainActivity main = AppTestSupport.logInSeedUser();
        // fromMine is given the Mine-tab row id and the fragment class the settings screen must
        // host; the returned activity is the one whose started screens the test then follows.
        settings = Profile.fromMine(main, R.id.mine_line_setting, SettingFragment.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void licenceAndTermsRowsOpenTheirPages() {
        RecyclerView list = (RecyclerView) settings.findViewById(R.id.recyclerview);
        // Rows are picked by position, so rows 13 and 14 must stay the licence and terms entries;
        // reordering the settings list breaks this test.
        row(list, 13).performClick();
        FragmentContainerActivity licence = followScreen(settings, CopyrightFragment.class);
        String text = ((TextView) licence.findViewById(R.id.tv_copyright)).getText().toString();
        // The page text is passed as the assertion message so a failing check prints what the page
        // actually showed.
        assertTrue(text, text.contains("Copyright"));

        row(list, 14).performClick();
        FragmentContainerActivity terms = followScreen(settings, ProtocolFragment.class);
        String protocol = ((TextView) terms.findViewById(R.id.tv_protocol)).getText().toString();
        assertTrue(protocol, protocol.startsWith("By creating an account"));
    }
}
