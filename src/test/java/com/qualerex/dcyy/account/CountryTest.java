/*
 * Checks that choosing a country on the pages reached from the log-in screen changes the dialling
 * code shown there. Each test starts StandInServer and reaches LoginActivity through Splash. It
 * taps the country row and opens the container host the log-in asked for. A choice is made by
 * clicking a list row, and the log-in is then paused and resumed as on returning to it. The last
 * test shows that only the +86 code checks the number's format locally.
 */
package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.account.AccountFlow.nextToast;
import static com.qualerex.dcyy.account.AccountFlow.openFragment;
import static com.qualerex.dcyy.account.AccountFlow.openHost;
import static com.qualerex.dcyy.account.AccountFlow.tap;
import static com.qualerex.dcyy.account.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.fragments.user.CountryFragment;
import com.qualerex.dcyy.ui.fragments.user.SearchCountryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** A3: picking a country (CountryFragment, SearchCountryFragment) sets the dialling code of the log-in. */
@RunWith(RobolectricTestRunner.class)
public class CountryTest {

    private StandInServer server;
    /**
     * Kept so the log-in can be paused and resumed as if the screen on top had just closed.
     */
    private ActivityController<LoginActivity> loginController;
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        loginController = AccountFlow.startAtLogin();
        login = loginController.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Finds the row whose City has this English name and clicks it by position. A name missing
     * from the adapter fails the test instead of silently clicking nothing.
     */
    private static void pick(FragmentActivity host, String englishName) {
        ListView list = (ListView) host.findViewById(R.id.listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (englishName.equals(((City) list.getAdapter().getItem(i)).getCityName_EN())) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(englishName + " is not in the list");
    }

    private void backToLogin() {
        // The code shown is asserted only after this pause and resume.
        loginController.pause().resume();
    }

    private String code() {
        return ((TextView) login.findViewById(R.id.country_code)).getText().toString();
    }

    @Test
    public void pickingJapanSetsPlus81() {
        // +86 is shown before any choice is made.
        assertEquals("+86", code());
        tap(login, R.id.layout_country);
        FragmentActivity countries = openFragment(login, CountryFragment.class).getActivity();
        pick(countries, "Japan");
        // Picking a row closes the list page itself.
        assertTrue(countries.isFinishing());
        backToLogin();
        assertEquals("+81", code());
        assertEquals("Japan", ((TextView) login.findViewById(R.id.country_name)).getText().toString());
    }

    @Test
    public void searchingFindsSingaporeAndClosesTheListToo() {
        tap(login, R.id.layout_country);
        ActivityController<FragmentContainerActivity> countriesController = openHost(login, CountryFragment.class);
        FragmentActivity countries = countriesController.get();
        // This row on the country page opens SearchCountryFragment in a further container host.
        tap(countries, R.id.fragment_chatLayout);
        FragmentActivity search = openFragment(countries, SearchCountryFragment.class).getActivity();
        ((TextView) search.findViewById(R.id.search_src_text)).setText("sing");
        // Idling lets the filter apply before counting; "sing" must leave exactly one row.
        shadowOf(Looper.getMainLooper()).idle();
        ListView results = (ListView) search.findViewById(R.id.listView);
        assertEquals(1, results.getAdapter().getCount());
        pick(search, "Singapore");
        assertTrue(search.isFinishing());
        // The country list sees the search's choice when it comes back and closes as well.
        countriesController.pause().resume();
        assertTrue(countries.isFinishing());
        backToLogin();
        // Singapore's +65 reaches the log-in after both the search page and the list page have
        // closed.
        assertEquals("+65", code());
    }

    @Test
    public void onlyTheChineseCodeChecksTheNumberFormat() {
        tap(login, R.id.layout_country);
        // United States switches the code to +1.
        pick(openFragment(login, CountryFragment.class).getActivity(), "United States");
        backToLogin();
        // This is the same short number that the +86 format check rejects in PhoneLoginTest.
        type(login, R.id.editText_account, "12345");
        type(login, R.id.editText_pwd, "123456");
        // With +1 the short number goes to the server (which does not know it) instead of being refused.
        assertEquals("This phone number is not registered", nextToast(() -> tap(login, R.id.button_login)));
    }
}
