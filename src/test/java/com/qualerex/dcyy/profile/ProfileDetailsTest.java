/*
 * Drives the required and optional information screens reached from the profile list, filling them
 * through pickers, list screens and text fields. It then checks what the StandInServer stored and
 * what the screens show when reopened. Each test starts from the profile opened in setUp, where
 * row 5 opens the required information and row 6 the optional one. Screens started for a result
 * need deliverResult to get their answer back. The optional screen is kept as a controller so the
 * test can close it, which is when its data reaches the server.
 */
package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.answerPopup;
import static com.qualerex.dcyy.profile.Profile.deliverResult;
import static com.qualerex.dcyy.profile.Profile.followController;
import static com.qualerex.dcyy.profile.Profile.followForResult;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.pick;
import static com.qualerex.dcyy.profile.Profile.popupMessage;
import static com.qualerex.dcyy.profile.Profile.row;
import static com.qualerex.dcyy.profile.Profile.tapActionView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.AreaListFragment;
import com.qualerex.dcyy.ui.fragments.user.CountryListFragment;
import com.qualerex.dcyy.ui.fragments.user.InterestOrLanguageFragemt;
import com.qualerex.dcyy.ui.fragments.user.NationOrDialectFragment;
import com.qualerex.dcyy.ui.fragments.user.OptionalInformationFragment;
import com.qualerex.dcyy.ui.fragments.user.RequiredInformationFragment;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.ProfileHandlers;
import server.StandInServer;

/** P7, P8, P9: the required and optional profile, and the region picker they use. */
@RunWith(RobolectricTestRunner.class)
public class ProfileDetailsTest {

    /**
     * Started anew in each setUp and stopped in tearDown; its store is read to check what the app
     * sent.
     */
    private StandInServer server;
    private FragmentContainerActivity profile;
    /**
     * The profile's row list; row(rows, n) lays it out before returning row n.
     */
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainActivity main = AppTestSupport.logInSeedUser();
        // Mine → avatar opens the profile as a UserInfoFragment inside a
        // FragmentContainerActivity; followScreen fails the test if another screen opens.
        profile = Profile.fromMine(main, R.id.image_avatar, UserInfoFragment.class);
        rows = (RecyclerView) profile.findViewById(R.id.recyclerview);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reads the text of a view that must be a TextView, otherwise the cast throws.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; ButterKnife ignores a second click until the main looper has run once. */
    private static void tap(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * getChildAt counts only the rows on screen, so the position is shifted by the first visible
     * one; position 5 with row 0 first visible is child 5. The position is also passed as the item
     * id, and the idle lets the click's work on the main looper run.
     */
    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    @Test
    public void requiredInformationIsSavedAndReadBackButNotWithAFieldMissing() {
        row(rows, 5).performClick();
        FragmentContainerActivity required = followScreen(profile, RequiredInformationFragment.class);
        // The confirm button is visible here, on the empty form, and hidden again once the
        // information has been saved, as the end of this test checks.
        waitFor("the (empty) required information", () -> required.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);

        // Confirming an empty form is refused with the no_save toast and the screen stays open.
        tap(required, R.id.confirm);
        assertEquals(required.getString(R.string.no_save), ShadowToast.getTextOfLatestToast());

        tap(required, R.id.birthdayLayout);
        // These are wheel positions, not values: year index 90 counted from 1900, month index 2
        // and day index 4, both counted from zero, give 1990-03-05; the sign shown beside it
        // follows from the date.
        pick(1990 - 1900, 2, 4);
        assertEquals("1990-03-05", text(required, R.id.birthdayText));
        assertEquals("Pisces", text(required, R.id.constellationText));

        tap(required, R.id.placeoforiginLayout);
        // The place of origin is chosen on a screen opened for a result, so its answer is handed
        // back by deliverResult below.
        FragmentContainerActivity countries = followForResult(required, CountryListFragment.class);
        ListView countryList = (ListView) countries.findViewById(R.id.listView);
        // Three countries come from the server; tapping row 1, China, swaps in the
        // AreaListFragment with its provinces in the same activity.
        waitFor("the countries", () -> countryList.getAdapter().getCount() == 3);
        tapRow(countryList, 1);
        waitFor("the provinces of China", () -> countries.getSupportFragmentManager().findFragmentByTag("AreaListFragment") != null);
        // Lets the new fragment build its view before it is looked up.
        idle();
        ListView provinces = (ListView) countries.getSupportFragmentManager().findFragmentByTag("AreaListFragment").getView().findViewById(R.id.listview);
        assertEquals(2, provinces.getAdapter().getCount());
        tapRow(provinces, 1);
        // Picking a province finishes the country screen with the chosen area as its result.
        waitFor("the area to be picked", countries::isFinishing);
        deliverResult(required, countries);
        assertEquals("China.Zhejiang", text(required, R.id.placeoforiginText));

        tap(required, R.id.sexLayout);
        // Sex, faith and blood type use one-wheel pickers; the saved values below show sex and
        // faith stored one above their wheel position, while blood type equals it.
        pick(1);
        tap(required, R.id.faithLayout);
        pick(0);
        tap(required, R.id.bloodtypeLayout);
        pick(3);
        assertEquals("Female", text(required, R.id.sexText));

        tap(required, R.id.nationLayout);
        // Each tick on the interests screen shows on the required screen at once, in list order:
        // rows 0 and 2 give Travel and Music.
        FragmentContainerActivity interests = followScreen(required, InterestOrLanguageFragemt.class);
        ListView interestList = (ListView) interests.findViewById(R.id.listview);
        tapRow(interestList, 0);
        tapRow(interestList, 2);
        assertEquals("Travel,Music", text(required, R.id.nationText));

        tap(required, R.id.confirm);
        // With every field filled, confirm still asks through a pop-up with the no_mustinfo
        // message, and saving happens only once that is confirmed.
        assertEquals(required.getString(R.string.no_mustinfo), popupMessage());
        answerPopup(true);
        waitFor("the required information to be saved", required::isFinishing);

        // Account 1 is the seed user logged in by setUp.
        JsonObject must = server.store().accountById(1).mustInfo;
        assertEquals("1990-03-05 00:00:00", must.get("Birth").getAsString());
        assertEquals(2, must.get("Horoscope").getAsInt());
        assertEquals(103, must.get("NativePlace").getAsInt());
        assertEquals("China.Zhejiang", must.get("NativePlaceName").getAsString());
        assertEquals(2, must.get("Sex").getAsInt());
        assertEquals(1, must.get("Belief").getAsInt());
        assertEquals(3, must.get("BloodType").getAsInt());
        // Each interest is stored with its row position plus one as its value, so rows 0 and 2
        // give 1 and 3.
        assertEquals("1", must.getAsJsonArray("Interests").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("3", must.getAsJsonArray("Interests").get(1).getAsJsonObject().get("value").getAsString());
        // The user kept on the device is marked as having the required information.
        assertTrue(new UserDao(context()).queryCurrentUser().isHasMustInfo());

        row(rows, 5).performClick();
        FragmentContainerActivity again = followScreen(profile, RequiredInformationFragment.class);
        // Reopening fills the fields from what was stored; the wait ends when the birthday
        // appears.
        waitFor("the stored information", () -> text(again, R.id.birthdayText).length() > 0);
        assertEquals("1990-03-05", text(again, R.id.birthdayText));
        assertEquals("Pisces", text(again, R.id.constellationText));
        assertEquals("China.Zhejiang", text(again, R.id.placeoforiginText));
        assertEquals("Female", text(again, R.id.sexText));
        assertEquals("None", text(again, R.id.faithText));
        assertEquals("O", text(again, R.id.bloodtypeText));
        assertEquals("Travel,Music", text(again, R.id.nationText));
        // Once saved, confirm is hidden, so the information is shown but no longer offered for
        // saving.
        assertEquals(View.GONE, again.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void atMostFiveInterestsCanBeTicked() {
        row(rows, 5).performClick();
        FragmentContainerActivity required = followScreen(profile, RequiredInformationFragment.class);
        waitFor("the (empty) required information", () -> required.findViewById(R.id.confirm).getVisibility() == View.VISIBLE);
        tap(required, R.id.nationLayout);
        FragmentContainerActivity interests = followScreen(required, InterestOrLanguageFragemt.class);
        ListView list = (ListView) interests.findViewById(R.id.listview);
        assertEquals(View.VISIBLE, interests.findViewById(R.id.bq_text).getVisibility());
        // Six taps on rows 0 to 5: the sixth, Food, is refused because five are already ticked.
        for (int i = 0; i < 6; i++) {
            tapRow(list, i);
        }
        assertEquals("Travel,Photography,Music,Films,Sports", text(required, R.id.nationText));
        // unticking one makes room again
        tapRow(list, 0);
        // Row 5 now fits and, being the last row, comes last in the list.
        tapRow(list, 5);
        assertEquals("Photography,Music,Films,Sports,Food", text(required, R.id.nationText));
    }

    @Test
    public void optionalInformationIsSavedOnLeavingAndReadBack() {
        row(rows, 6).performClick();
        // Kept as a controller because the optional information is sent to the server only when
        // this screen is closed further on.
        ActivityController<FragmentContainerActivity> optionalScreen = followController(profile, OptionalInformationFragment.class);
        FragmentContainerActivity optional = optionalScreen.get();
        // Lets the replies to the requests the screen sent on opening arrive before fields are
        // tapped.
        Profile.settle(300);

        tap(optional, R.id.layout_nation);
        FragmentContainerActivity nation = followScreen(optional, NationOrDialectFragment.class);
        ((EditText) nation.findViewById(R.id.editText_name)).setText("Han");
        // The nation is typed and confirmed with the toolbar action, after which it shows on the
        // optional screen.
        tapActionView(nation, R.id.action_sure);
        assertEquals("Han", text(optional, R.id.tv_nation));

        tap(optional, R.id.layout_language);
        FragmentContainerActivity languages = followScreen(optional, InterestOrLanguageFragemt.class);
        ListView languageList = (ListView) languages.findViewById(R.id.listview);
        tapRow(languageList, 1);
        // Languages are stored with row position plus one as their value, so rows 1 and 4 give
        // English and French with values 2 and 5.
        tapRow(languageList, 4);
        assertEquals("English,French", text(optional, R.id.tv_language));

        tap(optional, R.id.layout_height);
        // The height wheel counts from 51in, so position 15 gives 66in.
        pick(66 - 51);
        tap(optional, R.id.layout_education);
        // Education position 4 shows Bachelor and is stored as 5.
        pick(4);
        assertEquals("66in", text(optional, R.id.tv_height));
        assertEquals("Bachelor", text(optional, R.id.tv_education));

        // Pausing, stopping and destroying the screen is what sends the optional information to
        // the server.
        optionalScreen.pause().stop().destroy();
        waitFor("the optional information on the server", () -> ProfileHandlers.optionalInfo(server, 1) != null);
        JsonObject info = ProfileHandlers.optionalInfo(server, 1);
        assertEquals("Han", info.get("Nation").getAsString());
        // Height is stored both in inches and in centimetres: 66 × 2.54 = 167.64.
        assertEquals(66.0, info.get("Stature_In").getAsDouble(), 0.001);
        assertEquals(167.64, info.get("Stature").getAsDouble(), 0.001);
        assertEquals(5, info.get("Education").getAsInt());
        assertEquals("2", info.getAsJsonArray("Languages").get(0).getAsJsonObject().get("value").getAsString());
        assertEquals("5", info.getAsJsonArray("Languages").get(1).getAsJsonObject().get("value").getAsString());

        row(rows, 6).performClick();
        FragmentContainerActivity again = followScreen(profile, OptionalInformationFragment.class);
        waitFor("the stored information", () -> text(again, R.id.tv_nation).equals("Han"));
        assertEquals("English,French", text(again, R.id.tv_language));
        // The height is read back as the stored double, so it now shows as 66.0in, not 66in.
        assertEquals("66.0in", text(again, R.id.tv_height));
        assertEquals("Bachelor", text(again, R.id.tv_education));
    }

    @Test
    public void theLocatedCityIsChosenAsTheHometownWithItsWholeName() {
        // a Chinese-speaking user: the location comes from AMap (the stand-in's fix: Beijing, China)
        com.qualerex.dcyy.common.utils.JBHPreferenceUtil.saveUserLanguage(context(), "zh");
        row(rows, 6).performClick();
        ActivityController<FragmentContainerActivity> optionalScreen = followController(profile, OptionalInformationFragment.class);
        FragmentContainerActivity optional = optionalScreen.get();
        Profile.settle(300);
        // layout_xjd opens the country screen for a result to choose the hometown.
        tap(optional, R.id.layout_xjd);
        FragmentContainerActivity countries = followForResult(optional, CountryListFragment.class);
        // The located city shows in tv_location once the location reply arrives.
        waitFor("the located city", () -> text(countries, R.id.tv_location).contains("Beijing"));
        // Tapping the located city picks it at once, without going through the province list.
        tap(countries, R.id.locationLinearLayout);
        waitFor("the area to be picked", countries::isFinishing);
        deliverResult(optional, countries);
        assertEquals("China.Beijing", text(optional, R.id.tv_xjd));

        optionalScreen.pause().stop().destroy();
        waitFor("the hometown on the server", () -> ProfileHandlers.optionalInfo(server, 1) != null);
        assertEquals(101, ProfileHandlers.optionalInfo(server, 1).get("AreaId").getAsInt());
        // With the language set to zh, the area name sent is the Chinese one, though the screen
        // shows China.Beijing.
        assertEquals("中国.北京", ProfileHandlers.optionalInfo(server, 1).get("AreaName").getAsString());
        // Saving the hometown leaves the required information untouched.
        assertNull(server.store().accountById(1).mustInfo);
    }
}
