/*
 * Searches the messages of one chat session, given by session_key, and lists those whose text
 * matches the query so that picking one leads back to that message. onCreate connects the IM
 * service, whose callback supplies contachManager, and onResume loads the session's messages from
 * DBInterface into msglist through the handler. Each query from the search view goes through
 * search into filterData, which rebuilds dateList on the handler and then sends message 0 so the
 * handler refreshes the adapter. Clicking a result posts a GroupSearch event with its message id
 * and finishes the activity, and a UserEvent reruns the last query.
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
import com.qualerex.dcyy.common.bean.entity.GroupSearchBean;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.GroupSearchAdapter;
import com.brivazo.tt.DB.DBInterface;
import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.imservice.event.GroupSearch;
import com.brivazo.tt.imservice.event.UserEvent;
import com.brivazo.tt.imservice.manager.IMContactManager;
import com.brivazo.tt.imservice.service.IMService;
import com.brivazo.tt.imservice.support.IMServiceConnector;
import com.brivazo.tt.utils.DateUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupSearchFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.listView)
    public ListView listView;
    private GroupSearchAdapter groupSearchAdapter;

    SearchView mSearchView;
    private DBInterface dbInterface;
    private String session_key;
    private IMService imService;
    private List<MessageEntity> msglist = null;
    /**
     * Only message 0 does anything: it tells the adapter that dateList was rebuilt, and other
     * codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (groupSearchAdapter != null) {
                        groupSearchAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Backing list of the adapter; it is created in onCreateView and is cleared and refilled by
     * every filterData call.
     */
    private List<GroupSearchBean> dateList = null;

    public static FragmentArgs getFragmentArgs(String session_key) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add("session_key", session_key);
        return fragmentArgs;
    }

    public static GroupSearchFragment newInstance(String session_key) {
        GroupSearchFragment fragment = new GroupSearchFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable to match onCreate, which reads it back with getSerializable and
        // casts it to String.
        args.putSerializable("session_key", session_key);
        fragment.setArguments(args);
        return fragment;
    }

    public GroupSearchFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contachManager stays null until onIMServiceConnected runs, and until then filterData
        // finds no results.
        imServiceConnector.connect(getActivity());
        dbInterface = DBInterface.instance();
        if (getArguments() != null) {
            session_key = (String) getArguments().getSerializable("session_key");
        }
        // Registered here and unregistered in onDestroyView; this is what lets onEventMainThread
        // receive UserEvent.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading runs as a task posted to the handler after onResume returns and is skipped for
        // an empty session_key. A RuntimeException from the database is swallowed, which leaves
        // msglist at its previous value, or null on the first load.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (dbInterface != null && !TextUtils.isEmpty(session_key)) {
                    try {
                        msglist = dbInterface.loadSessionKeyMessage(session_key);
                    } catch (RuntimeException e) {
                    }
                }
            }
        });
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listview, container, false);
        ButterKnife.bind(this, view);
        dateList = new ArrayList<GroupSearchBean>();
        groupSearchAdapter = new GroupSearchAdapter(getActivity(), dateList);
        listView.setAdapter(groupSearchAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * Last query given to search; onEventMainThread reuses it, and while it is still null the
     * rerun only clears the results.
     */
    private String searchString;

    private void search(String text) {
        searchString = text;
        filterData(text);
    }

    /**
     * An empty query clears the results at once. Any other query is matched later in a posted
     * task, so dateList stays empty until the handler runs that task and sends message 0.
     */
    private void filterData(String filterStr) {
        dateList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            if (groupSearchAdapter != null) {
                groupSearchAdapter.notifyDataSetChanged();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String filterUpperCase = filterStr.toString().toUpperCase();
                    // With no loaded messages or no connected contact manager nothing is added,
                    // but message 0 is still sent so the emptied list is shown.
                    if (msglist != null && contachManager != null) {
                        Map<Integer, UserEntity> userMap = contachManager.getUserMap();
                        for (MessageEntity messageEntity : msglist) {
                            String content = messageEntity.getContent();
                            //匹配content
                            if (content.toUpperCase().indexOf(filterUpperCase) != -1 || getFirstLetter(content).toUpperCase().startsWith(filterUpperCase)) {
                                GroupSearchBean bean = new GroupSearchBean();
                                bean.setUserId(messageEntity.getFromId());//用户id
                                bean.setContString(content);//消息内容
                                bean.setMessageId(messageEntity.getMsgId());//消息id
                                bean.setTime(DateUtil.getSessionTime(getActivity(), messageEntity.getUpdated()));
                                UserEntity userEntity = userMap.get(bean.getUserId());
                                if (userEntity == null) {
                                    //Stranger
                                    userEntity = contachManager.findStranger(getActivity(), bean.getUserId());
                                }
                                bean.setUserName(userEntity.getMainName());//昵称
                                bean.setAvatar(userEntity.getAvatar());//头像
                                dateList.add(bean);
                            }
                        }
                    }
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    /**
     * Returns the first character of the target of the first HanziToPinyin3 token for name, or ""
     * when there are no tokens or that target is null or empty.
     */
    private String getFirstLetter(String name) {
        String first = "";
        String result = "";
        int count = HanziToPinyin3.getInstance().get(name).size();
        if (count > 0) {
            first = HanziToPinyin3.getInstance().get(name).get(0).target;
        }
        if (first != null && !"".equals(first))
            result = HanziToPinyin3.getInstance().get(name).get(0).target.substring(0, 1);
        return result;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user_search, menu);
        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        // The search text field is found through the search_src_text id and recoloured white with
        // a themed hint colour.
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(getResources().getColor(R.color.color_friend_text));
        // Expands the search view as soon as the menu is built, so the field is open without
        // tapping the icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setQueryHint(getString(R.string.group_schear_str));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Both submitting and every text change run search, so results follow typing;
            // returning true marks the event as handled.
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                return true;
            }
        });
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false leaves closing to the search view's default behaviour.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sure) {

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard through listView's window whenever the screen is left.
        JBHUtils.hideSoftInputKeyboard(getActivity(), listView);
    }

    @Override
    public void onDestroyView() {
        imServiceConnector.disconnect(getActivity());
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to an adapter item; its message id travels in a GroupSearch
        // event to any subscriber, and then this screen closes.
        GroupSearchBean bean = groupSearchAdapter.getItem(position);
        EventBus.getDefault().post(new GroupSearch(bean.getMessageId()));
        getActivity().finish();
    }

    private IMContactManager contachManager = null;
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            logger.d("chatfragment#recent#onIMServiceConnected");
            // If getIMService returns null, contachManager stays null and searches keep finding
            // nothing.
            imService = imServiceConnector.getIMService();
            if (imService != null) {
                contachManager = imService.getContactManager();
            }
        }

        @Override
        public void onServiceDisconnected() {
        }
    };

    /**
     * Reruns the current query on the main thread when a UserEvent arrives, so names and avatars
     * are read again from the contact data.
     */
    public void onEventMainThread(UserEvent userEvent) {
        filterData(searchString);
    }
}
