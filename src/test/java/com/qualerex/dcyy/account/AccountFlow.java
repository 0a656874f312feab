package com.qualerex.dcyy.account;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Steps the account tests share: the start, typing, tapping, following the app's intents. */
final class AccountFlow {

    private AccountFlow() {
    }

    /** SplashActivity (not the first run) → LoginActivity, as the launcher starts the app. */
    static ActivityController<LoginActivity> startAtLogin() {
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return open(splash, LoginActivity.class);
    }

    /** Starts the activity that {@code from} asked for, keeping its controller (to resume it later). */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Starts the FragmentContainerActivity that {@code from} asked for, checking the fragment it is to show. */
    static ActivityController<FragmentContainerActivity> openHost(Activity from, Class<? extends Fragment> expected) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getStringExtra(FragmentContainerActivity.EXTRA_CLASS))) {
            fail("expected " + expected.getSimpleName() + " to open, got " + next);
        }
        ActivityController<FragmentContainerActivity> host = open(from, FragmentContainerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** Starts the FragmentContainerActivity that {@code from} asked for and returns its fragment. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F openFragment(Activity from, Class<F> expected) {
        return fragmentOf(openHost(from, expected).get(), expected);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragmentOf(FragmentActivity host, Class<F> expected) {
        Fragment f = host.getSupportFragmentManager().findFragmentById(R.id.container);
        if (!expected.isInstance(f)) {
            fail("expected " + expected.getSimpleName() + " in the container, got " + f);
        }
        return (F) f;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** A tap; ButterKnife ignores a second one until the main looper has run. */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether {@code from} has asked to start {@code cls} (without taking the intent). */
    static boolean asked(Activity from, Class<? extends Activity> cls) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName());
    }

    /** Whether {@code from} has asked to open a fragment of {@code cls} in a FragmentContainerActivity. */
    static boolean askedFragment(Activity from, Class<? extends Fragment> cls) {
        Intent next = shadowOf(from).peekNextStartedActivity();
        return next != null && cls.getName().equals(next.getStringExtra(FragmentContainerActivity.EXTRA_CLASS));
    }

    /** Waits for the next toast (the server's answer, usually) and returns its text. */
    static String nextToast(Runnable action) {
        ShadowToast.reset();
        action.run();
        waitFor("a toast", () -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the word-action in the toolbar (menu items drawn as text: Skip, OK, Next). */
    static void tapToolbarWord(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View word = a.findViewById(R.id.menu_text);
        if (word == null) {
            fail("no toolbar action in " + a);
        }
        ((android.view.View) word.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the resend countdown the screen started (RegisterCodeTimerService) for the given time. */
    static void runCountdown(Activity screen, java.time.Duration time) {
        Intent started = shadowOf(screen).getNextStartedService();
        if (started != null) {
            Robolectric.buildService(com.qualerex.dcyy.services.RegisterCodeTimerService.class, started).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
