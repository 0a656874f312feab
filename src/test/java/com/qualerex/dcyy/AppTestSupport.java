package com.qualerex.dcyy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qualerex.dcyy.common.netservice.JBHRequestService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Shared steps of the tests: the stand-in server on loopback, the app's URL setting pointing at it,
 * following the app's own intents, and waiting for Volley's replies on the main looper.
 */
public final class AppTestSupport {

    private static final String[][] SINGLETONS = {
            {"com.qualerex.dcyy.common.netservice.JBHRequestService", "mRequestService"},
            // its main-thread poster can be left "busy" by a message the previous test's looper dropped
            {"de.greenrobot.event.EventBus", "defaultInstance"},
            {"com.qualerex.dcyy.common.utils.NewFriendManager", "friendManager"},
            {"com.qualerex.dcyy.ui.activitis.ReLoginDialog", "sInstance"},
            {"com.qualerex.dcyy.ui.fragments.video.VideoIndexFragment", "videoIndexFragment"},
            {"com.qualerex.dcyy.ui.fragments.video.GuideIndex1Fragment", "guideIndex1Fragment"},
            {"com.qualerex.dcyy.common.utils.Tools", "tools"},
            {"cn.aigestudio.downloader.bizs.DLManager", "instance"},
            {"com.qualerex.dcyy.ui.fragments.balloon.SendBalloonsFragment", "mSendBalloonsFragment"},
            {"com.qualerex.dcyy.ui.fragments.balloon.BreakBalloonsFragment", "mBreakBalloonsFragment"},
            {"com.qualerex.dcyy.ui.view.JubaoPopWindow", "window"},
            {"com.qualerex.dcyy.ui.view.JubaoBottomPopWindow", "window"},
            {"com.qualerex.dcyy.ui.view.LaheiBottomPopWindow", "window"},
    };

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and writes spf_url so the app talks to it. */
    public static StandInServer startServer() throws Exception {
        // The app keeps singletons for its whole life, bound to the first context or activity;
        // each test has a new application, so those of the previous test are dropped.
        for (String[] singleton : SINGLETONS) {
            Class<?> holder;
            try {
                holder = Class.forName(singleton[0]);
            } catch (ClassNotFoundException notInBuild) {
                continue;
            }
            Field field = holder.getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // ButterKnife ignores clicks until a runnable it posted runs; a test that ended before it
        // ran would leave every later click ignored.
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // Robolectric's media player plays only sources it was told about: the app's sounds.
        int sound = context().getResources().getIdentifier("break_balloon", "raw", context().getPackageName());
        if (sound != 0) {
            android.net.Uri uri = android.net.Uri.parse("android.resource://" + context().getPackageName() + "/" + sound);
            org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                    org.robolectric.shadows.util.DataSource.toDataSource(context(), uri),
                    new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // Each test's server may get the port of an earlier, stopped one: no kept-alive
        // connection may outlive its server.
        System.setProperty("http.keepAlive", "false");
        StandInServer server = StandInServer.start(0);
        String root = "http://127.0.0.1:" + server.port();
        context().getSharedPreferences(JBHRequestService.SPF_URL, 0).edit()
                .putString("apiUrl", root + "/api/")
                .putString("imUrl", root + "/msg_server")
                .putString("updateUrl", root + "/service/appnewversion")
                .commit();
        return server;
    }

    /** Starts the activity that {@code from} asked for, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Makes the app's bindService to the chat service (com.brivazo.tt IMService) reach a real, created
     * IMService (Robolectric otherwise connects a null binder). Call before the app binds.
     */
    public static com.brivazo.tt.imservice.service.IMService bindIMService() {
        com.brivazo.tt.imservice.service.IMService service =
                Robolectric.setupService(com.brivazo.tt.imservice.service.IMService.class);
        Intent intent = new Intent(context(), com.brivazo.tt.imservice.service.IMService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                intent, intent.getComponent(), service.onBind(intent));
        return service;
    }

    /**
     * Logs the seed user in as a person would (Splash → Login → phone and password) and returns the
     * MainActivity the app opens. The stand-in server must be running.
     */
    public static com.qualerex.dcyy.ui.activitys.MainActivity logInSeedUser() {
        com.qualerex.dcyy.common.utils.JBHPreferenceUtil.saveFirstInApp(context(), false);
        Activity splash = Robolectric.buildActivity(com.qualerex.dcyy.ui.activitys.SplashActivity.class).setup().get();
        Activity login = follow(splash, com.qualerex.dcyy.ui.activitys.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.editText_account)).setText("13800138000");
        ((android.widget.EditText) login.findViewById(R.id.editText_pwd)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        waitFor("MainActivity", () -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith(".MainActivity");
        });
        return follow(login, com.qualerex.dcyy.ui.activitys.MainActivity.class);
    }

    /**
     * POSTs a JSON body to the stand-in server as another device of a user would (token may be
     * null) and returns the parsed reply.
     */
    public static com.google.gson.JsonObject post(StandInServer server, String path, String token, String json) throws Exception {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection)
                new java.net.URL("http://127.0.0.1:" + server.port() + "/api/" + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        if (token != null) {
            conn.setRequestProperty("Authorization", token);
        }
        conn.getOutputStream().write(json.getBytes("UTF-8"));
        try (java.io.InputStream in = conn.getInputStream()) {
            return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }
}
