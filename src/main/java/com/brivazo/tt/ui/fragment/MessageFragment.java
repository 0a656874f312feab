/*
 * Chat screen for one session whose key has the form type, underscore, peer id; onCreate parses it
 * into sessionType and peerId. Messages load from the local database in initData, which runs once
 * both the view and the service exist, whichever comes second. While resumed, the fragment
 * registers itself as the chatting session with the unread manager and clears unread counts, and
 * onPause unregisters it. Sent messages are appended at once and redrawn when send acks arrive,
 * and received messages for this key are appended. Group sessions get an options menu that toggles
 * the per-session notification setting.
 */
package com.brivazo.tt.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import com.brivazo.tt.ui.widget.CustomEditView;
import android.widget.ListView;

import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.entity.GroupEntity;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.DB.sp.ConfigurationSp;
import com.brivazo.tt.R;
import com.brivazo.tt.config.DBConstant;
import com.brivazo.tt.imservice.event.CheckBoxEvent;
import com.brivazo.tt.imservice.event.GroupEvent;
import com.brivazo.tt.imservice.event.MessageEvent;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.ui.adapter.MessageAdapter;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.utils.IMUtils;

import de.greenrobot.event.EventBus;

/**
 * 聊天界面: 一个会话的消息 (本地库), 输入框和发送. 打开期间收到的本会话消息直接算已读.
 * 群会话的菜单可设置免打扰.
 */
public class MessageFragment extends BaseFragment {

    /**
     * Argument key, also used by getFragmentArgs to build the arguments.
     */
    public static final String ARG_SESSION_KEY = "session_key";

    private String sessionKey;
    private int sessionType;
    private int peerId;

    private IMService imService;
    private ListView messageList;
    private CustomEditView messageText;
    private MessageAdapter adapter;

    public static FragmentArgs getFragmentArgs(String sessionKey) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_SESSION_KEY, sessionKey);
        return args;
    }

    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            if (imService != null && adapter != null) {
                initData();
            }
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments must hold the key, which is split at its first underscore; for example,
        // "2_105" gives sessionType 2 and peerId 105. A malformed key throws here.
        sessionKey = (String) getArguments().getSerializable(ARG_SESSION_KEY);
        int split = sessionKey.indexOf('_');
        sessionType = Integer.parseInt(sessionKey.substring(0, split));
        peerId = Integer.parseInt(sessionKey.substring(split + 1));
        super.onCreate(savedInstanceState);
        // Only group sessions get the mute menu.
        setHasOptionsMenu(sessionType == DBConstant.SESSION_TYPE_GROUP);
        EventBus.getDefault().register(this);
        imServiceConnector.connect(getActivity());
    }

    @Override
    protected void setTitle() {
        // The title needs service data, so it is set again from initData and on every GroupEvent.
        if (imService == null) {
            return;
        }
        if (sessionType == DBConstant.SESSION_TYPE_GROUP) {
            GroupEntity group = imService.getGroupManager().findGroup(peerId);
            // Falls back to a formatted placeholder with the peer id when the group or user is
            // unknown, or when the user's name is empty.
            setTitle(group != null ? group.getMainName() : getString(R.string.tt_unnamed_group, peerId));
        } else {
            UserEntity user = imService.getContactManager().findUser(peerId);
            setTitle(user != null && !TextUtils.isEmpty(user.getMainName())
                    ? user.getMainName() : getString(R.string.tt_unnamed_user, peerId));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_fragment_message, container, false);
        messageList = (ListView) view.findViewById(R.id.message_list);
        messageText = (CustomEditView) view.findViewById(R.id.message_text);
        adapter = new MessageAdapter(getActivity(), sessionType == DBConstant.SESSION_TYPE_GROUP);
        messageList.setAdapter(adapter);
        view.findViewById(R.id.send_message_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        if (imService != null) {
            initData();
        }
        return view;
    }

    private void initData() {
        // Set before loading so that row alignment is right on the first draw.
        adapter.setLoginId(imService.getLoginManager().getLoginId());
        try {
            // Any runtime exception from loading falls back to an empty list instead of ending the
            // screen.
            adapter.setMessages(DBInterface.instance().loadSessionKeyMessage(sessionKey));
        } catch (RuntimeException e) {
            // 还没有登录消息服务器, 没有本地库
            adapter.setMessages(new java.util.ArrayList<MessageEntity>());
        }
        scrollToBottom();
        setTitle();
        // Marks read only while the fragment is resumed; otherwise onResume does it later.
        if (isResumed()) {
            markRead();
        }
    }

    private void markRead() {
        // Registers this session as the one being viewed, and onPause clears it.
        imService.getUnReadMsgManager().setChattingSessionKey(sessionKey);
        // A read request is sent only when something is unread.
        if (imService.getUnReadMsgManager().getUnreadCount(sessionKey) > 0) {
            imService.getUnReadMsgManager().readUnreadSession(sessionKey);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers the case where the service connected earlier; if it has not, initData marks read
        // once it does.
        if (imService != null) {
            markRead();
        }
    }

    @Override
    public void onPause() {
        if (imService != null) {
            imService.getUnReadMsgManager().setChattingSessionKey(null);
        }
        super.onPause();
    }

    private void sendText() {
        String text = messageText.getText().toString().trim();
        // Whitespace-only input is dropped, and the trimmed text is what gets sent.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Without login info, sending is refused with a toast and the typed text is kept.
        if (imService == null || imService.getLoginManager().getLoginInfo() == null) {
            IMUtils.showToast(getActivity(), getString(R.string.tt_not_connected), android.widget.Toast.LENGTH_SHORT);
            return;
        }
        // The returned entity is shown at once, and the ack events below redraw the list.
        MessageEntity msg = imService.getMessageManager().sendText(sessionKey, text);
        adapter.addMessage(msg);
        messageText.setText("");
        scrollToBottom();
    }

    private void scrollToBottom() {
        if (adapter.getCount() > 0) {
            // Selecting the last index scrolls to the newest message; this is skipped for an empty
            // list.
            messageList.setSelection(adapter.getCount() - 1);
        }
    }

    public void onEventMainThread(MessageEvent event) {
        // Events that arrive before the view exists are ignored, and initData later loads from the
        // database.
        if (adapter == null) {
            return;
        }
        MessageEntity msg = event.getMessageEntity();
        switch (event.getEvent()) {
            case HANDLER_IM_MESSAGE_RECEIVED:
                // Messages for other sessions are dropped here.
                if (sessionKey.equals(msg.getSessionKey())) {
                    adapter.addMessage(msg);
                    scrollToBottom();
                }
                break;
            case ACK_SEND_MESSAGE_OK:
            case ACK_SEND_MESSAGE_FAILURE:
                // Only redraws; the list contents stay the same.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    public void onEventMainThread(GroupEvent event) {
        setTitle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.tt_menu_message, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.tt_menu_mute);
        if (item != null && imService != null) {
            // The checked state mirrors the stored NOTIFICATION flag for this session key.
            item.setChecked(config().getCfg(sessionKey, ConfigurationSp.CfgDimension.NOTIFICATION));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.tt_menu_mute && imService != null) {
            // Toggles the flag and stores it, posts a CheckBoxEvent for other listeners, and asks
            // the unread manager to post its total again.
            boolean mute = !config().getCfg(sessionKey, ConfigurationSp.CfgDimension.NOTIFICATION);
            config().setCfg(sessionKey, ConfigurationSp.CfgDimension.NOTIFICATION, mute);
            item.setChecked(mute);
            EventBus.getDefault().post(new CheckBoxEvent(sessionKey, ConfigurationSp.CfgDimension.NOTIFICATION));
            imService.getUnReadMsgManager().postTotal();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private ConfigurationSp config() {
        // Settings are kept per logged-in user, so the service must be connected when this is
        // called.
        return ConfigurationSp.instance(getActivity(), imService.getLoginManager().getLoginId());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        imServiceConnector.disconnect(getActivity());
        super.onDestroy();
    }
}
