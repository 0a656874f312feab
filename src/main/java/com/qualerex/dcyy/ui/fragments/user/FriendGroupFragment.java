/*
 * Shows the user's recent group chat sessions in a swipe-to-delete list, with a local name search.
 * Once IMService connects, onRecentContactDataReady checks that user, session and group data are
 * all ready, fetches the group list and hands it to the handler. The handler copies the list into
 * list, then either reapplies the current search or shows it all, and hides the progress bar.
 * EventBus events for groups, sessions, unread messages and user info run that refresh again. list
 * holds the unfiltered set that search filters into the adapter.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.FriendGroupAdapter;
import com.qualerex.dcyy.ui.view.SwipeMenu;
import com.qualerex.dcyy.ui.view.SwipeMenuCreator;
import com.qualerex.dcyy.ui.view.SwipeMenuItem;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.DB.sp.ConfigurationSp;
import com.brivazo.tt.imservice.entity.RecentInfo;
import com.brivazo.tt.imservice.event.CheckBoxEvent;
import com.brivazo.tt.imservice.event.GroupEvent;
import com.brivazo.tt.imservice.event.SessionEvent;
import com.brivazo.tt.imservice.event.UnreadEvent;
import com.brivazo.tt.imservice.event.UserEvent;
import com.brivazo.tt.imservice.event.UserInfoEvent;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.utils.IMUIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the row-tap listener, which opens the chat, and the click listener for the search
 * bar and its cancel button.
 */
public class FriendGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * FriendGroupFragment$$ViewBinder fills this when onCreateView calls ButterKnife.bind and sets
     * it to null again in onDestroyView; the binder assigns it directly, so it must stay public.
     */
    @Bind(R.id.fragmentGroupList)
    public SwipeMenuListView fragmentGroupList;
    @Bind(R.id.progress_bar)
    public ProgressBar progressbar;

    /**
     * Shows whatever subset search or the handler last passed to setList, so positions in click
     * callbacks refer to that subset, not to list.
     */
    private FriendGroupAdapter adapter;

    /**
     * Null until the connector reports a connection; onCreateView and onRecentContactDataReady
     * check it before use.
     */
    private IMService imService;

    protected EditText search_edit;
    protected View search_linearLayout;
    protected View search_cancel;
    // 输入管理器，用于后面控制软键盘
    private InputMethodManager inputManager = null;
    /**
     * Unfiltered group sessions from the last 1002 or 1003 message; search always filters from
     * this copy, so clearing the query brings back every row.
     */
    private List<RecentInfo> list = null;
    public static FriendGroupFragment newInstance() {
        FriendGroupFragment fragment = new FriendGroupFragment();
        return fragment;
    }

    /**
     * On connection, hides the spinner if no service came back, otherwise starts the first
     * refresh; this can happen before or after onCreateView.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onIMServiceConnected() {
            logger.d("chatfragment#recent#onIMServiceConnected");
            imService = imServiceConnector.getIMService();
            if(imService == null){
                hideProgressBar();
            }else {
                onRecentContactDataReady();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the window instead of covering the list
        // when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Pairs with disconnect in onDestroy, so the service connection spans the fragment's whole
        // life, not just the life of its view.
        imServiceConnector.connect(getActivity());
        inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Registered here and unregistered in onDestroy. The onEventMainThread handlers below
        // depend on this.
        EventBus.getDefault().register(this);
        // Needed for onCreateOptionsMenu to be called and add the start-group action.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_list, null);
        ButterKnife.bind(this, view);
        list = new ArrayList<RecentInfo>();
        adapter = new FriendGroupAdapter(getActivity());
        fragmentGroupList.setAdapter(adapter);
        fragmentGroupList.setOnItemClickListener(this);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(R.string.str_delete);
                deleteItem.setTitleColor(android.graphics.Color.WHITE);
                deleteItem.setTitleSize(18);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        fragmentGroupList.setMenuCreator(creator);
        fragmentGroupList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu,int index) {
                // position comes from the adapter, so during a search it indexes the filtered
                // rows; the row is not removed here, only the removal is requested, and it leaves
                // the list on a later refresh.
                if(adapter != null){
                    RecentInfo recentInfo = adapter.getItem(position);
                    if(recentInfo == null){
                        return;
                    }
                    imService.getSessionManager().reqRemoveSession(recentInfo);
                }
            }
        });
        search_edit = (EditText) view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(tWatcher);
        search_linearLayout = view.findViewById(R.id.search_linearLayout);
        search_linearLayout.setOnClickListener(this);
        search_cancel = view.findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        // Covers the service having connected before this view existed, so the new view is filled
        // without waiting for an event.
        if (imService != null) {
            onRecentContactDataReady();
        }
        return view;
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.group_chat_string));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 搜索时列表内容来自适配器，而非完整列表
        RecentInfo recentSession = adapter.getItem(position);
        if (recentSession == null) {
            showToast(getString(R.string.message_send_failed));
        } else {
            IMUIHelper.openChatActivity(getActivity(), recentSession.getSessionKey());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets fragmentGroupList and progressbar to null, which is why hideProgressBar
        // checks for null.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        // Disconnects and unregisters to match onCreate, so no event handler runs after the
        // fragment is destroyed.
        imServiceConnector.disconnect(getActivity());
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bound to the looper of the thread that builds the fragment. Code 1001 means there is nothing
     * new to show, because the service or its data is not ready. Code 1002 is a full refresh and
     * 1003 a refresh after a UserEvent; both carry the new group list in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                case 1003: {
                    // Copies into list rather than keeping msg.obj, so search keeps its own
                    // unfiltered source.
                    list.clear();
                    list.addAll((List<RecentInfo>) msg.obj);
                    if(adapter != null){
                        // With text in the search box the new data is filtered again: if "ab" was
                        // typed before a refresh, only names matching "ab" stay shown.
                        if(search_edit != null && !TextUtils.isEmpty(search_edit.getText())){
                            search(search_edit.getText().toString());
                        }else{
                            adapter.setList(list);
                        }
                    }
                }
                // 1002 and 1003 have no break and fall through to here, so every path ends with
                // the progress bar hidden.
                case 1001:
                    hideProgressBar();
                    break;
            }
        }
    };

    private void onRecentContactDataReady() {
        // Posting delays the readiness check to the handler's next loop turn, and the result then
        // goes out as a second message, so the check and the list update both run on the handler's
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imService == null) {
                    handler.sendEmptyMessage(1001);
                } else {
                    boolean userData = imService.getContactManager().isUserDataReady();
                    boolean sessionData = imService.getSessionManager().isSessionListReady();
                    boolean groupData = imService.getGroupManager().isGroupReady();
                    // All three managers must be ready. With users and sessions loaded but groups
                    // not, 1001 is sent, which only hides the spinner and leaves the old rows in
                    // place.
                    if (userData && sessionData && groupData) {
                        List<RecentInfo> recentSession = imService.getSessionManager().getRecentGroupListInfo(getActivity());
                        Message message = new Message();
                        message.what = 1002;
                        message.obj = recentSession;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(1001);
                    }
                }
            }
        });
    }
    /**
     * Like onRecentContactDataReady, but it skips the readiness checks and sends nothing when the
     * service is missing, so the spinner is left as it is.
     */
    private void onRecentContactDataReadyAvatar() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (imService != null) {
                    Message message = new Message();
                    message.what = 1003;
                    message.obj = imService.getSessionManager().getRecentGroupListInfo(getActivity());
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Any UserEvent rebuilds the list through the 1003 path.
     */
    public void onEventMainThread(UserEvent event){
        onRecentContactDataReadyAvatar();
    }

    /**
     * 更新Item 状态
     * @param checkBoxEvent
     */
    public void onEventMainThread(CheckBoxEvent checkBoxEvent) {
        // Reacts only to notification settings, and passes the session key to the adapter instead
        // of refreshing list.
        if (checkBoxEvent.getDimension() == ConfigurationSp.CfgDimension.NOTIFICATION) {
            if (adapter != null) {
                adapter.updateRecentInfoByShield(checkBoxEvent.getSession_key());
            }
        }
    }

    //===========================EventBus 事件处理

    public void showProgressBar(){
        // Unlike hideProgressBar it does not check for null, so it needs a bound view.
        progressbar.setVisibility(View.VISIBLE);
    }
    public void hideProgressBar(){
        if(progressbar != null){
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Other group event types are ignored.
     */
    public void onEventMainThread(GroupEvent event) {
        GroupEvent.Event type = event.getEvent();
        switch (type) {
            case GROUP_INFO_OK:
            case CHANGE_GROUP_MEMBER_SUCCESS:
            case GROUP_INFO_UPDATED:
                onRecentContactDataReady();
                break;
        }
    }

    public void onEventMainThread(SessionEvent sessionEvent) {
        switch (sessionEvent) {
            case START_THE_REQUEST_DATA:
                // Shows a dialog while a request runs; REMOVE_SESSION_RETURN dismisses it.
                IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
                break;
            case REMOVE_SESSION_RETURN:
                IMUtils.dismissProgressDialog();
                break;
            case REMOVE_SESSION_FAILURE:
                IMUtils.showToast(getActivity(), getString(R.string.delete_failed_please_try_again_later));
                break;
            case RECENT_SESSION_LIST_UPDATE:
            case RECENT_SESSION_LIST_SUCCESS:
            case SET_SESSION_TOP:
                onRecentContactDataReady();
                break;
        }
    }

    public void onEventMainThread(UnreadEvent event) {
        switch (event.event) {
            // The last case falls into default, which only breaks, so all three cases refresh the
            // same way.
            case UNREAD_MSG_RECEIVED:	// session 来消息是需要刷新
            case UNREAD_MSG_LIST_OK:
            case SESSION_READED_UNREAD_MSG:
                onRecentContactDataReady();
            default:
                break;
        }
    }

    public void onEventMainThread(UserInfoEvent event) {
        switch (event) {
            case USER_INFO_UPDATE:
            case USER_INFO_OK:
                onRecentContactDataReady();
                break;
        }
    }


    /**
     * applyDimension scales by display density and the cast truncates: 90 dp at density 1.5 gives
     * 135 px, and at 3.0 gives 270 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the start-group action that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_group_start, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Returns true for the start-group item, after opening member selection with null as the
        // second argument; any other item returns the superclass result.
        if (item.getItemId() == R.id.group_strat) {
            IMUIHelper.openGroupMemberSelectActivity(getActivity(), null);
        }else{
            ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        // The search bar placeholder starts a search and the cancel button ends it.
        switch (v.getId()) {
            case R.id.search_linearLayout:
                setSearch(true);
                break;
            case R.id.search_cancel:
                setSearch(false);
                break;
            default:
                break;
        }
    }

    /**
     * Every edit reruns search, including the clearing done by setSearch(false), so clearing
     * brings back the full list.
     */
    private TextWatcher tWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    };
    /**
     * Keeps a row if the query is a case-sensitive substring of the name, or a case-insensitive
     * one, or a case-insensitive prefix of IMUtils.getFirstLetter of the name. For example, "de"
     * matches "Design Team" by the second test. An empty query copies all of list, and the result
     * replaces the adapter's rows.
     */
    private void search(String searStr) {
        // 在群列表中进行过滤
        List<RecentInfo> seardate = new ArrayList<>();
        if (TextUtils.isEmpty(searStr)) {
            seardate.addAll(list);
        } else {
            RecentInfo recentInfo;
            for (int i = 0; i < list.size(); i++) {
                recentInfo = list.get(i);
                String name = recentInfo.getName(getActivity());

                if (name.indexOf(searStr.toString()) != -1
                        || name.toUpperCase().indexOf(
                        searStr.toUpperCase()) != -1
                        || IMUtils.getFirstLetter(name).toUpperCase().startsWith(
                        searStr.toUpperCase())) {
                    seardate.add(recentInfo);
                }
            }
        }
        adapter.setList(seardate);
        // Zero matches shows a not-found toast; otherwise IMUtils.cancelT is called.
        if(seardate.size() == 0){
            IMUtils.showToast(getActivity(),getString(R.string.notfindgroupstr));
        }else{
            IMUtils.cancelT();
        }
    }

    /**
     * Entering search hides the placeholder bar and asks for the keyboard on search_edit. Leaving
     * shows the bar again and empties the text, which through tWatcher restores the full list,
     * then hides the keyboard.
     */
    private void setSearch(boolean isSearch){
        if (isSearch) {// 正在搜索
            search_linearLayout
                    .setVisibility(View.GONE);
            inputManager.showSoftInput(search_edit, 0);
        } else {// 取消搜索
            search_linearLayout
                    .setVisibility(View.VISIBLE);
            search_edit.setText("");
            inputManager.hideSoftInputFromWindow(
                    search_edit.getWindowToken(), 0);
        }
    }
}
