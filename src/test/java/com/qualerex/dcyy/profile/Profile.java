package com.qualerex.dcyy.profile;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.Account;
import server.StandInServer;

/** Steps the profile and settings tests share: users on the stand-in, log-in, screens, menus, pop-ups. */
final class Profile {

    /** MD5 of "123456", the password of every user made here. */
    static final String PASSWORD_MD5 = "e10adc3949ba59abbe56e057f20f883e";

    private Profile() {
    }

    /** A registered user on the stand-in server (password 123456, dialling code +86). */
    static Account newUser(StandInServer server, String phone, String nickName) {
        Account a = new Account();
        a.phone = phone;
        a.countryCode = "+86";
        a.password = PASSWORD_MD5;
        a.nickName = nickName;
        return server.store().addAccount(a);
    }

    /** Splash → Login → phone and password → MainActivity, as a person logs in. */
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

    /** A registered user with an e-mail and no phone (password 123456). */
    static Account newEmailUser(StandInServer server, String email, String nickName) {
        Account a = new Account();
        a.email = email;
        a.password = PASSWORD_MD5;
        a.nickName = nickName;
        return server.store().addAccount(a);
    }

    /** Splash → Login → "log in with e-mail" → address and password → MainActivity. */
    static MainActivity logInByEmail(String email) {
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = follow(splash, LoginActivity.class);
        login.findViewById(R.id.button_mail).performClick();
        idle();
        Activity mail = settle(follow(login, FragmentContainerActivity.class));
        ((EditText) mail.findViewById(R.id.editText_email)).setText(email);
        ((EditText) mail.findViewById(R.id.editText_email_pwd)).setText("123456");
        mail.findViewById(R.id.tv_login).performClick();
        waitFor("MainActivity", () -> {
            Intent next = shadowOf(mail).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        return follow(mail, MainActivity.class);
    }

    /** Logs out the way a person does (Mine → settings → log out), back to the start. */
    static void logOut(MainActivity main) {
        FragmentContainerActivity settings = fromMine(main, R.id.mine_line_setting, com.qualerex.dcyy.ui.fragments.setting.SettingFragment.class);
        row((RecyclerView) settings.findViewById(R.id.recyclerview), 16).performClick();
        answerPopup(true);
        follow(settings, SplashActivity.class);
    }

    /** Opens a screen the way Mine and the side menu do (FragmentContainerActivity.launch). */
    static FragmentContainerActivity open(Activity from, Class<? extends Fragment> screen, FragmentArgs args) {
        FragmentContainerActivity.launch(from, screen, args);
        return settle(follow(from, FragmentContainerActivity.class));
    }

    /** Shows the Mine tab of the main screen and taps one of its rows (mine_line_*, image_avatar). */
    static void tapInMine(MainActivity main, int id) {
        main.mJTabLayout.setCurrentIndex(MainActivity.TAB_MINE);
        idle();
        main.findViewById(id).performClick();
        idle();
    }

    /** Mine → a row → the screen it opens. */
    static FragmentContainerActivity fromMine(MainActivity main, int id, Class<? extends Fragment> screen) {
        tapInMine(main, id);
        return followScreen(main, screen);
    }

    /** Follows the FragmentContainerActivity {@code from} started and checks which screen it holds. */
    static FragmentContainerActivity followScreen(Activity from, Class<? extends Fragment> screen) {
        FragmentContainerActivity next = settle(follow(from, FragmentContainerActivity.class));
        fragment(next, screen);
        return next;
    }

    static FragmentContainerActivity settle(FragmentContainerActivity activity) {
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the replies of requests already sent arrive (Volley answers on the main looper). */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets time pass on the main looper (animations, timers). */
    static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    static <T extends Fragment> T fragment(FragmentContainerActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        fail("no " + type.getSimpleName() + " in " + activity);
        return null;
    }

    /** The toolbar item of the screen (its action view when it has one). */
    static MenuItem menuItem(Activity activity, int id) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        idle();
        MenuItem item = toolbar.getMenu().findItem(id);
        assertNotNull("menu item " + activity.getResources().getResourceEntryName(id), item);
        return item;
    }

    /** Taps a toolbar item drawn as an action view (menu_sure, menu_image_edit). */
    static void tapActionView(Activity activity, int id) {
        menuItem(activity, id).getActionView().performClick();
        idle();
    }

    /** Confirms (or cancels) the BottomPopWindow on screen; the listener runs when it has slid away. */
    static void answerPopup(boolean confirm) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a pop-up is showing", popup);
        View content = popup.getContentView();
        content.findViewById(confirm ? R.id.pop_confirm : R.id.pop_cancel).performClick();
        advance(500);
    }

    /** The message of the BottomPopWindow on screen. */
    static String popupMessage() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a pop-up is showing", popup);
        return ((android.widget.TextView) popup.getContentView().findViewById(R.id.pop_msg)).getText().toString();
    }

    /** Turns the wheels of the picker pop-up on screen to the given positions and confirms. */
    static void pick(int... positions) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a picker is showing", popup);
        android.view.ViewGroup wheels = (android.view.ViewGroup) popup.getContentView().findViewById(R.id.picker_container);
        for (int i = 0; i < positions.length; i++) {
            ((com.qualerex.dcyy.ui.view.LoopView) wheels.getChildAt(i)).setInitPosition(positions[i]);
        }
        popup.getContentView().findViewById(R.id.picker_confirm).performClick();
        idle();
    }

    /** Starts the FragmentContainerActivity {@code from} asked for, keeping its controller (to close it). */
    static org.robolectric.android.controller.ActivityController<FragmentContainerActivity> followController(
            Activity from, Class<? extends Fragment> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !screen.getName().equals(next.getStringExtra(FragmentContainerActivity.EXTRA_CLASS))) {
            fail("expected " + screen.getSimpleName() + " to open, got " + next);
        }
        org.robolectric.android.controller.ActivityController<FragmentContainerActivity> c =
                Robolectric.buildActivity(FragmentContainerActivity.class, next).setup();
        idle();
        return c;
    }

    /** Hands the result the screen {@code child} finished with to the screen that asked for it. */
    static void deliverResult(Activity parent, Activity child) {
        // the request the child was started for (followForResult)
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = lastRequest.get(parent);
        shadowOf(parent).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    private static final java.util.Map<Activity, org.robolectric.shadows.ShadowActivity.IntentForResult> lastRequest =
            new java.util.WeakHashMap<>();

    /** Starts the FragmentContainerActivity {@code from} asked for with startActivityForResult. */
    static FragmentContainerActivity followForResult(Activity from, Class<? extends Fragment> screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        if (asked == null || !screen.getName().equals(asked.intent.getStringExtra(FragmentContainerActivity.EXTRA_CLASS))) {
            fail("expected " + screen.getSimpleName() + " to open for a result, got " + (asked == null ? null : asked.intent));
        }
        lastRequest.put(from, asked);
        FragmentContainerActivity next = Robolectric.buildActivity(FragmentContainerActivity.class, asked.intent).setup().get();
        idle();
        return next;
    }

    /** The support AlertDialog showing on top, or null. */
    static android.support.v7.app.AlertDialog alertDialog() {
        android.support.v7.app.AlertDialog found = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                found = (android.support.v7.app.AlertDialog) d;
            }
        }
        return found;
    }

    /** Lays out a RecyclerView so its rows exist, and returns row {@code position}. */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }
}
