/*
 * Drives the balloon map screen under Robolectric against a local test server. Each test seeds
 * balloons with Balloons.release, opens the map tab as the viewer with openMap, and waits with
 * waitFor until the fragment's markers match what the server holds. It then taps views or markers
 * and checks the UI, the started intents or the server's BalloonState. setUp builds a fresh server
 * and two accounts before every test, and tearDown stops the server. The helpers read
 * MomentGoogMapFragment's private fields markerContainer and mMap by name through Balloons.field,
 * so renaming those fields breaks them.
 */
package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.StubLocation;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;
import com.qualerex.dcyy.ui.fragments.map.MakerData;
import com.qualerex.dcyy.ui.fragments.map.MainMapFragment;
import com.qualerex.dcyy.ui.fragments.map.MarkerModel;
import com.qualerex.dcyy.ui.fragments.map.MomentGoogMapFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Account;
import server.BalloonState;
import server.StandInServer;

/**
 * The balloon map (the Google map, shown for languages other than zh): B1 nearby balloons as
 * markers, B2 the interest filter, B3 the pull-up list of balloons past the first page, B4
 * puncturing, B5 a video marker, B6 re-centring.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * A new server for each test, created in setUp and stopped in tearDown.
     */
    private StandInServer server;
    /**
     * Releases the balloons the tests look at.
     */
    private Account owner;
    /**
     * The signed-in user: openMap logs in with this account's phone number, so puncture records
     * are keyed by viewer.id.
     */
    private Account viewer;

    @Before
    public void setUp() throws Exception {
        server = com.qualerex.dcyy.AppTestSupport.startServer();
        Balloons.allowPunctureSound();
        owner = Balloons.user(server, "13900000001", "Owner");
        viewer = Balloons.user(server, "13900000002", "Viewer");
    }

    @After
    public void tearDown() {
        // Only aVideoMarkerOpensTheVideo sets this property, but System properties outlive a test,
        // so it is cleared after every test.
        System.clearProperty(StubLocation.PROPERTY);
        server.stop();
    }

    private MomentGoogMapFragment openMap() {
        // Opens MainActivity on the map tab as the viewer and returns the MomentGoogMapFragment
        // inside it.
        MainActivity main = Balloons.openTab("13900000002", MainActivity.TAB_MAP);
        return Balloons.find(main, MomentGoogMapFragment.class);
    }

    /**
     * The markers the fragment tracks itself, read from its private list; tests compare these with
     * the GoogleMap's own getMarkers().
     */
    static List<MarkerModel> markers(MomentGoogMapFragment map) {
        return Balloons.field(map, "markerContainer");
    }

    /**
     * Can be null until the map is ready, which is why
     * theLocationButtonMovesTheCameraBackToTheDevice polls for a non-null value.
     */
    static GoogleMap googleMap(MomentGoogMapFragment map) {
        return Balloons.field(map, "mMap");
    }

    /** The map's view: the stand-in SupportMapFragment inside the fragment. */
    static View mapView(MomentGoogMapFragment map) {
        // Searches only the fragment's direct children and fails the test when none of them is a
        // SupportMapFragment.
        for (Fragment f : map.getChildFragmentManager().getFragments()) {
            if (f instanceof com.google.android.gms.maps.SupportMapFragment) return f.getView();
        }
        throw new AssertionError("no map view");
    }

    /** Taps the middle of the marker's icon, as a finger would. */
    static void tapMarker(MomentGoogMapFragment map, Marker marker) {
        View view = mapView(map);
        // toScreenLocation gives the marker's anchor in pixels. Subtracting half the bitmap height
        // moves the tap up to the icon's middle: an anchor at y=500 with a 60 px icon is tapped at
        // y=470.
        Point p = googleMap(map).getProjection().toScreenLocation(marker.getPosition());
        Balloons.tap(view, p.x, p.y - marker.getIcon().getBitmap().getHeight() / 2f);
    }

    /**
     * Joins the contents of a marker's balloons with "+" in bound-list order, so a marker holding
     * "two" then "one" gives "two+one".
     */
    private static String contents(MakerData data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.getBindBalloonList().size(); i++) {
            sb.append(i > 0 ? "+" : "").append(data.getBindBalloonList().get(i).getContent());
        }
        return sb.toString();
    }

    /**
     * One string per marker, sorted so the result does not depend on the order the fragment added
     * the markers.
     */
    private static List<String> groups(MomentGoogMapFragment map) {
        List<String> groups = new ArrayList<>();
        for (MarkerModel m : markers(map)) groups.add(contents(m.getMakerData()));
        Collections.sort(groups);
        return groups;
    }

    @Test
    public void nearbyBalloonsAppearAsMarkersGroupedByPlace() {
        // "one" and "two" share a spot, "three" is nearby, and "far away" is one degree of
        // latitude off, which is expected to stay off the map.
        Balloons.release(server, owner, Balloons.LAT + 0.001, Balloons.LNG, "one");
        Balloons.release(server, owner, Balloons.LAT + 0.001, Balloons.LNG, "two");
        Balloons.release(server, owner, Balloons.LAT, Balloons.LNG + 0.002, "three");
        Balloons.release(server, owner, Balloons.LAT + 1, Balloons.LNG, "far away");

        MomentGoogMapFragment map = openMap();
        // Two markers: one for the shared spot and one for "three".
        waitFor("balloon markers", () -> markers(map).size() == 2);

        // Within a group the later release, "two", comes first.
        assertEquals("[three, two+one]", groups(map).toString());
        for (MarkerModel m : markers(map)) {
            // Each marker's count agrees with its bound list, and each marker is really placed on
            // the GoogleMap.
            assertEquals(m.getMakerData().getBindBalloonList().size(), m.getMakerData().getBalloonCount());
            assertTrue(googleMap(map).getMarkers().contains(m.getMarker()));
        }
    }

    @Test
    public void anInterestNarrowsTheMap() {
        // The viewer's profile offers two interests, with values 1 and 3.
        JsonObject mustInfo = new JsonObject();
        mustInfo.addProperty("NativePlaceName", "Beijing");
        JsonArray interests = new JsonArray();
        for (String[] i : new String[][]{{"1", "Travel"}, {"3", "Music"}}) {
            JsonObject o = new JsonObject();
            o.addProperty("value", i[0]);
            o.addProperty("text", i[1]);
            interests.add(o);
        }
        mustInfo.add("Interests", interests);
        viewer.mustInfo = mustInfo;
        // "travel" carries no Interests property; "music" is tagged 3, which is the value of
        // Music.
        JsonObject travel = Balloons.balloon(Balloons.LAT + 0.001, Balloons.LNG, "travel");
        JsonObject music = Balloons.balloon(Balloons.LAT, Balloons.LNG + 0.001, "music");
        music.addProperty("Interests", 3);
        Balloons.release(server, owner, travel);
        Balloons.release(server, owner, music);

        MomentGoogMapFragment map = openMap();
        waitFor("both balloons", () -> markers(map).size() == 2);

        map.getView().findViewById(R.id.btn_screen).performClick();
        // Robolectric returns the popup most recently shown by the filter button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView)
                popup.getContentView().findViewById(R.id.categoryRecyclerView);
        waitFor("the interests", () -> {
            // The popup is laid out again on every poll so the RecyclerView creates rows for items
            // that arrived since the last check.
            Balloons.layOut(popup.getContentView(), 300, 800);
            return list.getChildCount() == 3;
        });
        // Music, the second interest, is at row 2, so one row comes before the two interests.
        assertEquals("Music", ((TextView) list.getChildAt(2).findViewById(R.id.category_name)).getText().toString());
        list.getChildAt(2).performClick();

        // Choosing Music leaves only the music balloon and closes the popup.
        waitFor("the music balloon alone", () -> groups(map).toString().equals("[music]"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void thePullUpListPagesPastTheFirstTwenty() {
        // 45 balloons, each 0.0001° north of the previous one.
        for (int i = 0; i < 45; i++) {
            Balloons.release(server, owner, Balloons.LAT + 0.0001 * i, Balloons.LNG, "b" + i);
        }
        MomentGoogMapFragment map = openMap();
        // The map shows a first page of 20, and the counter shows the remaining 25 (45 − 20).
        waitFor("the first page", () -> markers(map).size() == 20);
        TextView count = (TextView) map.getView().findViewById(R.id.txt_msg_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("25", count.getText().toString());

        map.getView().findViewById(R.id.btn_more).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PullToRefreshListView pull = (PullToRefreshListView) popup.getContentView().findViewById(R.id.list_view_balloons);
        ListView list = pull.getRefreshableView();
        // The 20 rows of page 2 plus the one extra view that the HeaderViewListAdapter wraps
        // around them (see the cast below).
        waitFor("page 2", () -> list.getAdapter() != null && list.getAdapter().getCount() == 20 + 1);

        // Scrolled to the end of the list, the finger pulls it up.
        Balloons.layOut(popup.getContentView(), 400, 400);
        list.setSelection(list.getAdapter().getCount() - 1);
        Balloons.layOut(popup.getContentView(), 400, 400);
        // Dragging from y=380 up to y=20 pulls the list up from its end.
        Balloons.drag(pull, 200, 380, 200, 20);
        // Page 3 brings the last 5 balloons: 20 + 5 = 25 rows, plus the extra view.
        waitFor("page 3", () -> list.getAdapter().getCount() == 25 + 1);
        // Unwrapping the adapter drops the extra view: 25 rows − 20 = 5 from page 3.
        assertEquals(5, ((com.qualerex.dcyy.ui.adapters.ManybollonAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getCount() - 20);
    }

    @Test
    public void puncturingAnotherUsersBalloonLowersItsCountAndOpensIt() {
        // The id is kept to read the balloon back from BalloonState.
        int id = Balloons.release(server, owner, Balloons.LAT + 0.001, Balloons.LNG, "pop me");
        MomentGoogMapFragment map = openMap();
        waitFor("the balloon", () -> markers(map).size() == 1);
        Marker marker = markers(map).get(0).getMarker();

        tapMarker(map, marker);
        // The tap removes the marker at once, before the burst has run.
        assertFalse(googleMap(map).getMarkers().contains(marker));
        // Advancing the main looper's clock by one second lets the delayed burst work run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The burst has run: the balloon opens, punctured (the detail shows what is left).
        BalloonDetailFragment detail = Balloons.openFragment(map.getActivity(), BalloonDetailFragment.class);
        waitFor("the detail", () -> {
            TextView left = (TextView) detail.getView().findViewById(R.id.txt_left_times);
            // One puncture leaves 99.
            return left != null && "99".equals(left.getText().toString());
        });

        // The server agrees: 99 left, and the viewer's id is recorded among the punctures.
        BalloonState.Balloon b = BalloonState.of(server.store()).balloon(id);
        assertEquals(99, b.surplusPunctureNum);
        assertTrue(b.punctures.containsKey(viewer.id));
    }

    @Test
    public void aVideoMarkerOpensTheVideo() {
        // Set before the map opens so the device location is at this point. No balloons are
        // released, so the only marker is a video the server has near there.
        System.setProperty(StubLocation.PROPERTY, "40.4319,116.5704,Beijing");
        MomentGoogMapFragment map = openMap();
        waitFor("the video marker", () -> markers(map).size() == 1);
        MarkerModel video = markers(map).get(0);
        assertNotNull(video.getMakerData().getBindVideo());

        tapMarker(map, video.getMarker());
        // The tap starts VideoDetailsActivity2 with a list under "key" whose first video has id 1.
        Intent next = shadowOf(map.getActivity()).getNextStartedActivity();
        assertEquals(VideoDetailsActivity2.class.getName(), next.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<VideoBean> videos = (ArrayList<VideoBean>) next.getSerializableExtra("key");
        assertEquals(1, videos.get(0).getId());
    }

    @Test
    public void theLocationButtonMovesTheCameraBackToTheDevice() {
        MomentGoogMapFragment map = openMap();
        // A one-element array lets the lambda store the map it finds.
        GoogleMap[] gm = new GoogleMap[1];
        // Waits until the map exists and its camera is on the device's latitude.
        waitFor("the map at the device", () -> (gm[0] = googleMap(map)) != null
                && Math.abs(gm[0].getCameraPosition().target.latitude - Balloons.LAT) < 1e-6);

        View view = mapView(map);
        // Dragging 150 px up and left from the centre moves the camera; the test requires a
        // latitude shift of more than 1e-4.
        Balloons.drag(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f - 150, view.getHeight() / 2f - 150);
        LatLng moved = gm[0].getCameraPosition().target;
        assertTrue(Math.abs(moved.latitude - Balloons.LAT) > 1e-4);

        // The location button recentres the camera without a wait, at zoom 15.
        map.getView().findViewById(R.id.btn_location).performClick();
        LatLng back = gm[0].getCameraPosition().target;
        assertEquals(Balloons.LAT, back.latitude, 1e-6);
        assertEquals(Balloons.LNG, back.longitude, 1e-6);
        assertEquals(15f, gm[0].getCameraPosition().zoom, 0.001);
    }
}
