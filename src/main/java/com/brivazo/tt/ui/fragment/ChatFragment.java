/*
 * Recent-session list screen that fills a ChatAdapter from the IM service's session manager. Both
 * the service-connection callback and view creation call refresh, and only the one that runs
 * second actually loads, because refresh needs both the service and the adapter. After that,
 * EventBus main-thread events for sessions, unread counts, groups and user info each reload the
 * whole list. Event registration and the service connection start in onCreate and are undone in
 * onDestroy.
 */
package com.brivazo.tt.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivazo.tt.R;
import com.brivazo.tt.imservice.entity.RecentInfo;
import com.brivazo.tt.imservice.event.GroupEvent;
import com.brivazo.tt.imservice.event.SessionEvent;
import com.brivazo.tt.imservice.event.UnreadEvent;
import com.brivazo.tt.imservice.event.UserInfoEvent;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.ui.adapter.ChatAdapter;
import com.brivazo.tt.utils.IMUIHelper;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 最近会话 (由"我的"页打开): 单聊和群聊, 最近的在前, 带未读数; 点一行进入聊天界面.
 * 会话、未读、群和联系人有变化时重新载入.
 */
public class ChatFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private IMService imService;
    private ListView chatList;
    private View emptyView;
    /**
     * Created in onCreateView and null before that, which refresh checks.
     */
    private ChatAdapter adapter;

    /**
     * onServiceDisconnected does nothing, so imService keeps its last value.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            refresh();
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        imServiceConnector.connect(getActivity());
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.tt_chat_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tt_fragment_chat, container, false);
        chatList = (ListView) view.findViewById(R.id.chat_list);
        emptyView = view.findViewById(R.id.no_chat_view);
        adapter = new ChatAdapter(getActivity());
        chatList.setAdapter(adapter);
        // The list shows the empty view whenever the adapter has no rows.
        chatList.setEmptyView(emptyView);
        chatList.setOnItemClickListener(this);
        refresh();
        return view;
    }

    /**
     * 会话列表取到后才显示; 之前保持原样
     */
    private void refresh() {
        if (imService == null || adapter == null) {
            return;
        }
        // Until the session list is ready, the adapter keeps whatever it showed before, which may
        // be nothing.
        if (imService.getSessionManager().isSessionListReady()) {
            adapter.setData(imService.getSessionManager().getRecentListInfo(getActivity()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns null for an out-of-range position, so such a tap opens nothing.
        RecentInfo info = adapter.getItem(position);
        if (info != null) {
            IMUIHelper.openChatActivity(getActivity(), info.getSessionKey());
        }
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name, and every
     * event type triggers a full reload.
     */
    public void onEventMainThread(SessionEvent event) {
        refresh();
    }

    public void onEventMainThread(UnreadEvent event) {
        refresh();
    }

    public void onEventMainThread(GroupEvent event) {
        refresh();
    }

    public void onEventMainThread(UserInfoEvent event) {
        refresh();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        imServiceConnector.disconnect(getActivity());
        super.onDestroy();
    }
}
