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

    private AppTestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and writes spf_url so the app talks to it. */
    public static StandInServer startServer() throws Exception {
        // The app keeps one request service for its whole life, bound to the first context; each
        // test has a new application, so the service of the previous test is dropped.
        Field service = JBHRequestService.class.getDeclaredField("mRequestService");
        service.setAccessible(true);
        service.set(null, null);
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
}
