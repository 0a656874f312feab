/*
 * Opens chat screens by launching FragmentContainerActivity with a fragment class and its
 * arguments. The session key is passed through unchanged, to MessageFragment for a chat or to
 * GroupMemberSelectFragment for member selection.
 */
package com.brivazo.tt.utils;

import android.content.Context;

import com.brivazo.tt.ui.fragment.GroupMemberSelectFragment;
import com.brivazo.tt.ui.fragment.MessageFragment;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;

/**
 * 打开聊天模块的界面
 */
public class IMUIHelper {

    /**
     * 打开会话 sessionKey ("类型_对方id") 的聊天界面
     */
    public static void openChatActivity(Context ctx, String sessionKey) {
        FragmentContainerActivity.launch(ctx, MessageFragment.class, MessageFragment.getFragmentArgs(sessionKey));
    }

    /**
     * 选好友发起群聊; sessionKey 为单聊会话时, 那位好友预先选中 (可为 null)
     */
    public static void openGroupMemberSelectActivity(Context ctx, String sessionKey) {
        FragmentArgs args = new FragmentArgs();
        args.add(GroupMemberSelectFragment.ARG_SESSION_KEY, sessionKey);
        FragmentContainerActivity.launch(ctx, GroupMemberSelectFragment.class, args);
    }
}
