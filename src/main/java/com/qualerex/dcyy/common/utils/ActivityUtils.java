/*
 * Starts the app's main screens from an Activity. The Main and Splash launches also call finishAll
 * when the caller is a BaseActivity, after the new activity has been started. The Login and
 * Welcome launches leave the caller in place.
 */
package com.qualerex.dcyy.common.utils;

import android.app.Activity;
import android.content.Intent;

import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitys.LoginActivity;
import com.qualerex.dcyy.ui.activitys.MainActivity;
import com.qualerex.dcyy.ui.activitys.SplashActivity;
import com.qualerex.dcyy.ui.activitys.WelcomeActivity;

public class ActivityUtils {
 
    public static void launchMain(Activity context) {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        // Only BaseActivity callers get finishAll; other Activity types stay running. The call
        // comes after startActivity, so the target launch is already issued.
        if (context instanceof BaseActivity){
            ((BaseActivity) context).finishAll();
        }

    }

    /**
     * The caller is not finished, so back navigation returns to it.
     */
    public static void launchLogin(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void launchSplash(Activity context) {
        Intent i = new Intent(context, SplashActivity.class);
        context.startActivity(i);
        if (context instanceof BaseActivity){
            ((BaseActivity) context).finishAll();
        }
    }
    
    public static void launchWelcome(Activity context){
        Intent i = new Intent(context,WelcomeActivity.class);
        context.startActivity(i);
    }
   
}
