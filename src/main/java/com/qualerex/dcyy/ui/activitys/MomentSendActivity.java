/*
 * Opens a fragment just as FragmentContainerActivity does, but launch targets this class. It
 * writes the same two extras that the inherited preInit reads back to create the fragment.
 */
package com.qualerex.dcyy.ui.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;

/**
 * 发送动态的页面: 和 FragmentContainerActivity 一样承载一个 Fragment,
 * 单独注册是为了输入法弹出时整页上移 (adjustResize), 不挡住输入框
 */
public class MomentSendActivity extends FragmentContainerActivity {

    /**
     * This static method hides the parent's launch(Context, ...). Calling
     * MomentSendActivity.launch opens this activity, while FragmentContainerActivity.launch opens
     * the parent. Only the Context variant is declared here.
     */
    public static void launch(Context from, Class<? extends Fragment> clazz, FragmentArgs args) {
        Intent intent = new Intent(from, MomentSendActivity.class);
        intent.putExtra(EXTRA_CLASS, clazz.getName());
        if (args != null) {
            intent.putExtra(EXTRA_ARGS, args);
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
