package com.qualerex.dcyy.chat;

import static com.qualerex.dcyy.AppTestSupport.context;
import static com.qualerex.dcyy.AppTestSupport.follow;
import static com.qualerex.dcyy.AppTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivazo.tt.imservice.manager.IMLoginManager;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import server.Account;
import server.StandInServer;

/** Steps the chat tests share: users on the stand-in server, logging in and out as a person does. */
final class ChatSteps {

    private ChatSteps() {
    }

    /** A user registered on the stand-in server by phone (+86) and password. */
    static Account addUser(StandInServer server, String phone, String password, String nickName) {
        Account a = new Account();
        a.phone = phone;
        a.countryCode = "+86";
        a.password = JBHUtils.getMD5Str(password);
        a.nickName = nickName;
        return server.store().addAccount(a);
    }

    /** Splash → Login → phone and password → Main, then waits until the chat log-in is done. */
    static MainActivity logIn(String phone, String password) {
        JBHPreferenceUtil.saveFirstInApp(context(), false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity login = follow(splash, LoginActivity.class);
        ((EditText) login.findViewById(R.id.editText_account)).setText(phone);
        ((EditText) login.findViewById(R.id.editText_pwd)).setText(password);
        login.findViewById(R.id.button_login).performClick();
        waitFor("MainActivity", () -> {
            Intent next = shadowOf(login).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
        MainActivity main = follow(login, MainActivity.class);
        // LoginMessage logs into chat 500 ms after it has the chat service
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor("chat log-in", () -> IMLoginManager.instance().getLoginInfo() != null);
        return main;
    }

    /** Opens the Mine tab and taps one of its rows (e.g. R.id.mine_line_friend); returns the screen it opens. */
    static FragmentContainerActivity openFromMine(MainActivity main, int rowId) {
        main.mJTabLayout.setCurrentIndex(MainActivity.TAB_MINE);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(rowId).performClick();
        return follow(main, FragmentContainerActivity.class);
    }

    /** Opens the Mine tab's friend list and taps the first friend; returns their details once the send button shows. */
    static FragmentContainerActivity openFirstFriend(MainActivity main) {
        FragmentContainerActivity friends = openFromMine(main, R.id.mine_line_friend);
        ListView list = (ListView) friends.findViewById(R.id.listview);
        waitFor("the friend list", () -> list.getAdapter().getCount() > list.getHeaderViewsCount());
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        FragmentContainerActivity detail = follow(friends, FragmentContainerActivity.class);
        TextView action = (TextView) detail.findViewById(R.id.add_user_button);
        waitFor("the friend's details", () -> detail.getString(R.string.str_send_msg).equals(action.getText().toString()));
        return detail;
    }

    /** Logs out as the settings screen does (chat, token, local user), so Splash leads to Login. */
    static void logOut() {
        IMLoginManager.instance().setKickout(false);
        IMLoginManager.instance().logOut();
        JBHPreferenceUtil.clearUserToken(context());
        new UserDao(context()).deleteAll();
    }
}
