package com.qualerex.dcyy.balloon;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;
import com.qualerex.dcyy.ui.fragments.map.JMapFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsDetailFragment;
import com.qualerex.dcyy.ui.fragments.moments.UserMomentsFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import server.Account;
import server.StandInServer;

/**
 * Steps the balloon tests share: users on the stand-in server, balloons another user releases
 * through the server's own endpoint, log-in from the start, the map tab, following the app's
 * screens.
 */
public final class Balloons {

    /** MD5 of "123456", the password of every user made here. */
    static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";
    /** The device location the location stand-ins give by default (Beijing). */
    public static final double LAT = 39.9042;
    public static final double LNG = 116.4074;
    /** A few hundred metres east of it: a moment's marker there is clear of the my-location marker. */
    public static final double EAST = LNG + 0.002;

    private Balloons() {
    }

    /** A new account with a phone number (+86) and the password 123456. */
    static Account user(StandInServer server, String phone, String nickName) {
        Account a = new Account();
        a.phone = phone;
        a.countryCode = "+86";
        a.password = PASSWORD_MD5;
        a.nickName = nickName;
        // A complete required profile (Mine opens My balloons only then).
        JsonObject mustInfo = new JsonObject();
        mustInfo.addProperty("NativePlaceName", "Beijing");
        mustInfo.add("Interests", new JsonArray());
        a.mustInfo = mustInfo;
        return server.store().addAccount(a);
    }

    /** POSTs a JSON body to an API path as the given user (a fresh token) and returns the reply. */
    static JsonObject api(StandInServer server, Account who, String path, JsonObject body) {
        try {
            String token = server.store().tokenOf(who.id);
            if (token == null) token = server.store().newToken(who);
            HttpURLConnection conn = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Authorization", token);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static int status(JsonObject reply) {
        return reply.getAsJsonObject("header").get("statusCode").getAsInt();
    }

    /** A balloon as the app sends it, valid from now for a day, at the given place. */
    /** Turns the screen's date and time pickers to tomorrow at hour:minute. */
    static void pickTomorrowAt(Activity screen, int hour, int minute) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(tomorrow.get(Calendar.YEAR),
                tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) screen.findViewById(R.id.timePicker);
        time.setHour(hour);
        time.setMinute(minute);
    }

    static JsonObject balloon(double lat, double lng, String content) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:00", Locale.US);
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, -1);
        String begin = f.format(cal.getTime());
        cal.add(Calendar.DATE, 1);
        JsonObject b = new JsonObject();
        b.addProperty("Content", content);
        b.addProperty("Latitude", lat);
        b.addProperty("Longitude", lng);
        b.addProperty("PositionName", "Beijing");
        b.addProperty("BalloonType", 2);
        b.addProperty("TotalPunctureNum", 100);
        b.addProperty("BeginTime", begin);
        b.addProperty("EndTime", f.format(cal.getTime()));
        b.addProperty("Distance", 2);
        b.addProperty("StartAge", 18);
        b.addProperty("EndAge", 18);
        b.addProperty("ToSex", 0);
        b.addProperty("Friends", "-1");
        b.addProperty("Interests", 1);
        b.add("BalloonFiles", new JsonArray());
        return b;
    }

    /** Releases a balloon as {@code who} through balloon/add; returns its id. */
    static int release(StandInServer server, Account who, JsonObject balloon) {
        JsonObject body = new JsonObject();
        body.add("balloon", balloon);
        JsonObject reply = api(server, who, "balloon/add", body);
        if (status(reply) != StandInServer.SUCCESS) fail("balloon/add refused: " + reply);
        return reply.getAsJsonObject("balloon").get("Id").getAsInt();
    }

    public static int release(StandInServer server, Account who, double lat, double lng, String content) {
        return release(server, who, balloon(lat, lng, content));
    }

    /**
     * The puncture sound the AMap map prepares: Robolectric's MediaPlayer plays only sources it has
     * been told about.
     */
    static void allowPunctureSound() {
        Uri uri = Uri.parse("android.resource://com.qualerex.dcyy/" + R.raw.break_balloon);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context(), uri), new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Splash → Login → phone and password → MainActivity, as a person would. */
    static MainActivity logIn(String phone) {
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = follow(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_account)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_pwd)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        waitFor("MainActivity", () -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        return follow(login, MainActivity.class);
    }

    /** Logs in and taps a tab of the main screen's bottom bar. */
    static MainActivity openTab(String phone, int tab) {
        MainActivity main = logIn(phone);
        main.mJTabLayout.getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens a screen the way the app opens its screens (FragmentContainerActivity.launch) from the
     * running app, and returns the activity.
     */
    static FragmentContainerActivity open(Class<? extends Fragment> fragment, com.qualerex.dcyy.ui.activitis.FragmentArgs args) {
        FragmentContainerActivity.launch(context(), fragment, args);
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The fragment of the given type anywhere in the activity (child fragments included). */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        T f = find(activity.getSupportFragmentManager().getFragments(), type);
        if (f == null) throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
        return f;
    }

    private static <T extends Fragment> T find(java.util.List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (f == null) continue;
            if (type.isInstance(f)) return type.cast(f);
            T child = find(f.getChildFragmentManager().getFragments(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** The action view of a toolbar item, once the screen's menu is built. */
    static View toolbarAction(Activity host, int itemId) {
        android.support.v7.widget.Toolbar toolbar = (android.support.v7.widget.Toolbar) host.findViewById(R.id.toolbar);
        android.view.MenuItem[] item = new android.view.MenuItem[1];
        waitFor("the menu", () -> (item[0] = toolbar.getMenu().findItem(itemId)) != null);
        return item[0].getActionView();
    }

    /** A private field of an app object (what the screen holds but does not show). */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + o.getClass());
    }

    /** A finger pressing (x, y) of the view and lifting there. */
    static void tap(android.view.View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger dragging over the view from (x, y1) to (x, y2) in steps, then lifting. */
    static void drag(android.view.View v, float x1, float y1, float x2, float y2) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10 * i, android.view.MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x2, y2, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a view out at the given size (a popup's content is not laid out by the window here). */
    static void layOut(android.view.View v, int width, int height) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(height, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, width, height);
    }

    /** Starts the FragmentContainerActivity that {@code from} asked for and returns its fragment. */
    static <F extends Fragment> F openFragment(Activity from, Class<F> expected) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next == null) next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getStringExtra(FragmentContainerActivity.EXTRA_CLASS))) {
            fail("expected " + expected.getSimpleName() + " to open, got " + next);
        }
        FragmentContainerActivity host = follow(from, FragmentContainerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return find(host, expected);
    }

    /** Logs in, then the side menu's first row (Travel map) → JMapFragment. */
    static JMapFragment travelMap(String phone) {
        MainActivity main = logIn(phone);
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.menu_container).findViewById(R.id.recyclerview);
        layOut(menu, 600, 1000);
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        return openFragment(main, JMapFragment.class);
    }

    /** Waits for the travel map's marker whose object passes the test, shows the tab and taps the marker. */
    static void tapMarker(JMapFragment map, int tab, java.util.function.Predicate<Object> object) {
        List<Marker> markers = field(map, "mList");
        Marker[] found = new Marker[1];
        waitFor("the marker", () -> {
            for (Marker m : markers) if (object.test(m.getObject())) found[0] = m;
            return found[0] != null;
        });
        ((ViewGroup) map.getView().findViewById(R.id.layout_jtab)).getChildAt(tab).performClick();
        Point p = ((AMap) field(map, "mMap")).getProjection().toScreenLocation(found[0].getPosition());
        tap(((Fragment) field(map, "aMapFragment")).getView(), p.x, p.y - found[0].getIcon().getHeight() / 2f);
    }

    /**
     * Travel map → its user-moments tab → a tap on the marker of the moment with this text
     * (released at EAST) → that moment's detail.
     */
    public static FragmentContainerActivity momentFromMap(String phone, String content) {
        JMapFragment map = travelMap(phone);
        tapMarker(map, 2, o -> o instanceof MomentBean && content.equals(((MomentBean) o).getContent()));
        return (FragmentContainerActivity) openFragment(map.getActivity(), MomentsDetailFragment.class).getActivity();
    }

    /** A moment's detail, once loaded → its author's avatar → that user's moments. */
    public static FragmentContainerActivity authorsMoments(FragmentContainerActivity detail) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.recyclerview);
        waitFor("the moment", () -> list.getAdapter().getItemCount() > 0);
        layOut(list, 600, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_avatar).performClick();
        return (FragmentContainerActivity) openFragment(detail, UserMomentsFragment.class).getActivity();
    }
}
