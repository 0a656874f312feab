/*
 * Searches chats by matching a query against local message text and recent session names, either
 * as a case-insensitive substring or as a pinyin first-letter prefix. onResume loads all messages
 * into msglist, skipping this for group search, and calls onRecentContactDataReady. That call
 * fills recentSessionList once the IM service's contact, session and group data are ready, and the
 * service connection callback repeats it. filterData first adds sessions found through matching
 * messages, then sessions matched by name, and hands the list to the adapter through handler
 * message 0. Tapping a result opens that session's chat.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.imservice.entity.RecentInfo;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.ui.adapter.ChatAdapter;
import com.brivazo.tt.utils.IMUIHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @Bind(R.id.listView)
    public ListView listView;
    private ChatAdapter contactAdapter;
    /**
     * Read from the arguments in onCreate; true limits results to group sessions and skips loading
     * messages.
     */
    private boolean isGroupSearch = false;
    SearchView mSearchView;
    private IMService imService;
    private DBInterface dbInterface;
    /**
     * Stays null in group search, so only session names are matched there.
     */
    private List<MessageEntity> msglist = null;
    /**
     * Built with no Looper argument, so it runs on the thread that creates the fragment; message 0
     * carries a finished result list to the adapter.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    contactAdapter.setData((List<RecentInfo>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Maps a session key to the text of a matching message; cleared at the start of each filter
     * run.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Null until onRecentContactDataReady finds all IM data ready; while null, filterData posts no
     * results.
     */
    private List<RecentInfo> recentSessionList=null;
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onIMServiceConnected() {
            logger.d("chatfragment#recent#onIMServiceConnected");
            // onResume may have run before the connection, when imService was still null and
            // onRecentContactDataReady did nothing, so the load is retried here.
            imService = imServiceConnector.getIMService();
            if (imService != null) {
                onRecentContactDataReady();
            }
        }
    };
public static FragmentArgs getFragmentArgs(boolean isGroupSearch){
    FragmentArgs fragmentArgs = new FragmentArgs();
    // Uses the same "isGroupSearch" key that newInstance writes and onCreate reads.
    fragmentArgs.add("isGroupSearch", isGroupSearch);
    return fragmentArgs;
}
    public static MessageSearchFragment newInstance(boolean isGroupSearch) {
        MessageSearchFragment fragment = new MessageSearchFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable because onCreate reads it back with getSerializable and casts
        // it to Boolean.
        args.putSerializable("isGroupSearch", isGroupSearch);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Connected here and disconnected in onDestroyView.
        imServiceConnector.connect(getActivity());
        dbInterface = DBInterface.instance();
        if (getArguments() != null) {
            isGroupSearch = (Boolean) getArguments().getSerializable("isGroupSearch");
        }
        // Without this, onCreateOptionsMenu is never called and no search field appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取用户的聊天内容
        handler.post(new Runnable() {
            @Override
            public void run() {
                //耗时查询应该放在其他线程
                if (dbInterface != null) {
                    try {
                        if (!isGroupSearch) {
                            msglist = dbInterface.loadAllMessage();
                        }
                    } catch (RuntimeException e) {
                    }
                }
            }
        });
        // Does nothing until imService is set; if the service connects later, onIMServiceConnected
        // calls it again.
        onRecentContactDataReady();
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);
        contactAdapter = new ChatAdapter(getActivity());
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    private void search(String filterStr) {
        filterData(filterStr);
    }
    private void filterData(final String filterStr) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String string = filterStr.toString();
                List<RecentInfo> filterDateList = new ArrayList<RecentInfo>();
                map.clear();
                if (msglist != null) {
                    for (MessageEntity m : msglist) {
                        String name = m.getContent();
                        // Case-insensitive: query "ab" matches "xABy" as a substring.
                        // getFirstLetter returns at most one character, so the pinyin test can
                        // only match one-letter queries.
                        if (name.toUpperCase().indexOf(string.toUpperCase()) != -1 || getFirstLetter(name).toUpperCase().startsWith(string.toUpperCase())) {
                            RecentInfo r = getRecentInfo(m);
                            if (r != null) {
                                // A session is added only for its first matching message, but its
                                // map entry is overwritten, so with two matches in one session,
                                // the session appears once showing the second message's text.
                                if (!map.containsKey(r.getSessionKey()))
                                    filterDateList.add(r);
                                map.put(r.getSessionKey(), m.getContent());
                            }
                        }

                    }
                }
                if (recentSessionList != null) {
                    for (RecentInfo r : recentSessionList) {
                        // Sessions already reached through a message are flagged with that
                        // message's text instead of being added again; the rest have the flag
                        // cleared and are matched by name.
                        if (!map.containsKey(r.getSessionKey())) {
                            r.setIsScarchMsg(false);
                            String name = r.getName(getActivity());
                            if (name.toUpperCase().indexOf(string.toUpperCase()) != -1 || getFirstLetter(name).toUpperCase().startsWith(string.toUpperCase())) {
                                filterDateList.add(r);
                            }
                        } else {
                            r.setIsScarchMsg(true);
                            r.setNewScarchMsg(map.get(r.getSessionKey()));
                        }

                    }
                    // Sent only when recentSessionList exists; otherwise the adapter keeps its
                    // previous results.
                    Message m = new Message();
                    m.what = 0;
                    m.obj = filterDateList;
                    handler.sendMessage(m);
                }
            }
        });

    }

    /**
     * Linear scan by session key; returns null when the message's session is not among the recent
     * sessions, and filterData then drops that message.
     */
    public RecentInfo getRecentInfo(MessageEntity m) {
        if (recentSessionList != null) {
            for (RecentInfo r : recentSessionList) {
                if (m.getSessionKey().equals(r.getSessionKey()))
                    return r;
            }
        }
        return null;
    }

    /**
     * Returns the first character of the first pinyin token's target, or "" when the conversion
     * gives no token or an empty target.
     */
    private String getFirstLetter(String s) {
        String target = "";
        String result = "";
        int size = HanziToPinyin3.getInstance().get(s).size();
        if (size > 0) {
            target = HanziToPinyin3.getInstance().get(s).get(0).target;
        }
        if (target != null && !"".equals(target)) {
            result = HanziToPinyin3.getInstance().get(s).get(0).target.substring(0, 1);
        }
        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user_search, menu);
        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // search_src_text is the SearchView's inner text field, recolored here to white text with
        // a lighter hint.
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete)
                mSearchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(getResources().getColor(R.color.color_friend_text));

        //已展开的模式
        mSearchView.onActionViewExpanded();
        if (isGroupSearch) {
            // Only the hint differs between group and contact search; the listener is the same.
            mSearchView.setQueryHint(getString(R.string.groupName_str));
        } else {
            mSearchView.setQueryHint(getString(R.string.group_friends_str));
        }
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!TextUtils.isEmpty(query)) {
                    search(query);
                } else {
                    contactAdapter.clearData();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    search(newText);
                } else {
                    // An empty query clears the results instead of matching everything.
                    contactAdapter.clearData();
                }
                return true;
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false leaves closing to the SearchView's default behavior.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_sure:
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        JBHUtils.hideSoftInputKeyboard(getActivity(), listView);
    }

    @Override
    public void onDestroyView() {
        imServiceConnector.disconnect(getActivity());
        super.onDestroyView();
        // Unbinding sets listView back to null through the generated ViewBinder.
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        RecentInfo recentInfo = contactAdapter.getItem(position);
        // A null item is ignored, so no chat is opened.
        if (recentInfo != null) {
            IMUIHelper.openChatActivity(getActivity(), recentInfo.getSessionKey());
        }
    }

    /**
     * @Description 只有用户信息、最近联系人会话列表以及群组数据都准备好了才加载会话列表
     */
    private void onRecentContactDataReady() {
        // Posted to the current thread's looper, so the check runs after the current callback
        // returns. If any of the three data sets is not ready, recentSessionList keeps its
        // previous value.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (imService != null) {
                    boolean userDataReady = imService.getContactManager().isUserDataReady();
                    boolean sessionDataReady = imService.getSessionManager().isSessionListReady();
                    boolean groupDataReady = imService.getGroupManager().isGroupReady();
                    if (userDataReady && sessionDataReady && groupDataReady) {
                        if (isGroupSearch) {
                            recentSessionList = imService.getSessionManager().getRecentGroupListInfo(getActivity());
                        } else {
                            recentSessionList = imService.getSessionManager().getRecentListInfo(getActivity());
                        }
                    }
                }
            }
        });

    }
    /**
     * Sort letter "#" goes after every other letter; otherwise letters compare as strings, so "A"
     * against "#" gives -1 and "A" comes first.
     */
    public class PinyinComparator implements Comparator<User> {

        @Override
        public int compare(User o1, User o2) {
            if (o2.getSortLetters().equals("#") && !o1.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") && !o2.getSortLetters().equals("#")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
