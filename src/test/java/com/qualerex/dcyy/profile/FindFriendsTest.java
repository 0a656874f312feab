package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static com.qualerex.dcyy.profile.Profile.followScreen;
import static com.qualerex.dcyy.profile.Profile.idle;
import static com.qualerex.dcyy.profile.Profile.newUser;
import static com.qualerex.dcyy.profile.Profile.open;
import static com.qualerex.dcyy.profile.Profile.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.AppTestSupport;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.fragments.user.FriendAddFragment;
import com.qualerex.dcyy.ui.fragments.user.FriendListFragment;
import com.qualerex.dcyy.ui.fragments.user.LinkmanFragment;
import com.qualerex.dcyy.ui.fragments.user.LookAroundFragment;
import com.qualerex.dcyy.ui.fragments.user.UserDetailFragment;
import com.qualerex.dcyy.ui.fragments.user.UserSearchFragment;
import com.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.Account;
import server.ProfileHandlers;
import server.StandInServer;

/** P14–P17: finding people to add (friend list → add friend): contacts, nearby, QR code, account search. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {

    private StandInServer server;
    private FragmentContainerActivity add;

    /** The phone's address book: display name and number. */
    public static class Contacts extends ContentProvider {
        static final List<String[]> PEOPLE = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                cursor.addRow(new Object[]{person[0], person[1]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        MainActivity main = AppTestSupport.logInSeedUser();
        // friend list → "+" → "add friend"
        FragmentContainerActivity friends = Profile.fromMine(main, R.id.mine_line_friend, FriendListFragment.class);
        ViewGroup plus = (ViewGroup) Profile.menuItem(friends, R.id.action_add_friend).getActionView();
        assertEquals(com.qualerex.dcyy.ui.view.AddFriendMenu.class, plus.getClass());
        ((ViewGroup) plus.getChildAt(0)).getChildAt(0).performClick();
        android.widget.PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_tab1).performClick();
        idle();
        add = followScreen(friends, FriendAddFragment.class);
    }

    @After
    public void tearDown() {
        System.clearProperty(CaptureActivity.PROPERTY);
        Contacts.PEOPLE.clear();
        server.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    @Test
    public void contactsWithRegisteredNumbersAreOfferedAndCanBeAdded() {
        Account bob = newUser(server, "13900000002", "Bob");
        Contacts.PEOPLE.add(new String[]{"Bobby", "139 0000 0002"});
        Contacts.PEOPLE.add(new String[]{"Nobody", "13911110000"});
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        tap(add, R.id.friend_addPhoneLayout);
        FragmentContainerActivity contacts = followScreen(add, LinkmanFragment.class);
        ListView list = (ListView) contacts.findViewById(R.id.linkman_listView);
        waitFor("the registered contacts", () -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("Bobby", text(row, R.id.item_linkname));
        assertEquals("Bob", text(row, R.id.item_linkmessage));
        assertEquals(contacts.getString(R.string.add_button), text(row, R.id.linkman_addbutton));

        row.findViewById(R.id.add_layout).performClick();
        waitFor("the request", () -> contacts.getString(R.string.entryed_button).equals(text(list.getChildAt(0), R.id.linkman_addbutton)));
        assertTrue(ProfileHandlers.hasPendingRequest(server, 1, bob.id));
    }

    @Test
    public void peopleNearbyAreListedNearestFirst() {
        Account bob = newUser(server, "13900000002", "Bob");
        Account carol = newUser(server, "13900000003", "Carol");
        Account dan = newUser(server, "13900000004", "Dan");
        // the stand-in device is at 39.9042, 116.4074 (Beijing)
        ProfileHandlers.setLocation(server, bob.id, 39.9500, 116.4074);
        ProfileHandlers.setLocation(server, carol.id, 39.9100, 116.4074);
        ProfileHandlers.setLocation(server, dan.id, 48.8584, 2.2945);

        tap(add, R.id.look_addFriendLayout);
        FragmentContainerActivity nearby = followScreen(add, LookAroundFragment.class);
        ListView list = (ListView) nearby.findViewById(R.id.linkman_listView);
        waitFor("the people nearby", () -> list.getChildCount() == 2);
        assertEquals("Carol", text(list.getChildAt(0), R.id.item_linkname));
        assertEquals("Bob", text(list.getChildAt(1), R.id.item_linkname));

        list.performItemClick(list.getChildAt(1), 1, 1);
        idle();
        FragmentContainerActivity detail = followScreen(nearby, UserDetailFragment.class);
        waitFor("Bob's details", () -> "Bob".equals(text(detail.getWindow().getDecorView(), R.id.name_textview)));
    }

    @Test
    public void aScannedCodeOpensThatUser() {
        Account bob = newUser(server, "13900000002", "Bob");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        System.setProperty(CaptureActivity.PROPERTY, String.valueOf(bob.id));

        tap(add, R.id.friend_code);
        CaptureActivity scanner = follow(add, CaptureActivity.class);
        assertTrue(scanner.isFinishing());
        FragmentContainerActivity detail = followScreen(scanner, UserDetailFragment.class);
        waitFor("Bob's details", () -> "Bob".equals(text(detail.getWindow().getDecorView(), R.id.name_textview)));
        assertEquals(detail.getString(R.string.str_add_friend), text(detail.getWindow().getDecorView(), R.id.add_user_button));
    }

    @Test
    public void searchingAnAccountFindsThatUser() {
        Account bob = newUser(server, "13900000002", "Bob");
        newUser(server, "13900000003", "Carol");

        tap(add, R.id.fragment_addUserLayout);
        FragmentContainerActivity search = followScreen(add, UserSearchFragment.class);
        SearchView field = (SearchView) Profile.menuItem(search, R.id.aciton_search).getActionView();
        field.setQuery("13900000009", true);
        waitFor("no match", () -> search.getString(R.string.not_find_userInfo).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        field.setQuery("13900000002", true);
        RecyclerView list = (RecyclerView) search.findViewById(R.id.recyclerview);
        waitFor("Bob", () -> list.getAdapter().getItemCount() == 1);
        View row = row(list, 0);
        assertEquals("13900000002", text(row, R.id.title_view));
        row.performClick();
        idle();
        FragmentContainerActivity detail = followScreen(search, UserDetailFragment.class);
        waitFor("Bob's details", () -> "Bob".equals(text(detail.getWindow().getDecorView(), R.id.name_textview)));
    }
}
