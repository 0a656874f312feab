package com.qualerex.dcyy.ui.fragments.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.FriendListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.NewFriendManager;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.FriendListAdapter;
import com.brivazo.tt.imservice.event.AddFriendEvent;
import com.brivazo.tt.imservice.event.AddUserEvent;
import com.brivazo.tt.imservice.event.FriendEvent;
import com.brivazo.tt.imservice.event.UnreadContEvent;
import com.brivazo.tt.imservice.manager.IMContactManager;
import com.brivazo.tt.imservice.manager.IMUnreadMsgManager;
import com.brivazo.tt.ui.widget.SortSideBar;
import com.brivazo.tt.utils.IMUIHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendListFragment extends BaseFragment implements SortSideBar.OnTouchingLetterChangedListener,View.OnClickListener{

    protected ListView friendListView;
    protected TextView addNumberTV;//新朋友添加的数量
    protected FriendListAdapter mAdapter;
    protected ProgressBar mProgressBar;
    protected SortSideBar mSidrbar;
    protected TextView mDialogTextView;
    protected PinyinComparator pinyinComparator ;
    protected SwipeRefreshLayout mSwipeLayout;
    protected View search_cancel;
    protected EditText search_edit;
    protected View search_linearLayout;
    protected TextView notRead_number;

    protected HanziToPinyin3 mParser;
    protected ArrayList<User> mSourceList = new ArrayList<>();
    protected NewFriendManager newFriendManager = null;

    private View headView;
    private InputMethodManager inputManager = null;

    public static FriendListFragment newInstance(){
        FriendListFragment fragment = new FriendListFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        EventBus.getDefault().register(this);
        mParser = HanziToPinyin3.getInstance();
        pinyinComparator = new PinyinComparator();
        setHasOptionsMenu(true);
        newFriendManager = NewFriendManager.getInstans(getActivity());
    }
    @Override
    protected void setTitle() {
        setTitle(getString(R.string.str_friends));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                setSearch(false);
                break;
            case R.id.search_linearLayout:
                setSearch(true);
                break;
            case R.id.friend_newTV:
                FragmentContainerActivity.launch(getActivity(), NewFriendFragment.class, null);
                addNumberTV.setVisibility(View.GONE);
                break;
            case R.id.group_chatTV:
                FragmentContainerActivity.launch(getActivity(), FriendGroupFragment.class, null);
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);

        headView = inflater.inflate(R.layout.headview_friend, null);
        headView.findViewById(R.id.friend_newTV).setOnClickListener(this);
        addNumberTV  = (TextView) headView.findViewById(R.id.newfriend_number);
        notRead_number = (TextView) headView.findViewById(R.id.notRead_number);

        headView.findViewById(R.id.group_chatTV).setOnClickListener(this);
        friendListView = (ListView)view.findViewById(R.id.listview);
        friendListView.addHeaderView(headView);
        mDialogTextView = (TextView)view.findViewById(R.id.dialog);
        mSidrbar = (SortSideBar)view.findViewById(R.id.sidrbar);
        mProgressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
        mSwipeLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe);
        mSidrbar.setTextView(mDialogTextView);
        mSidrbar.setOnTouchingLetterChangedListener(this);
        mAdapter = new FriendListAdapter(getActivity());

        friendListView.setAdapter(mAdapter);
        //设置监听
      friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the header view is removed while searching
                int index = position - friendListView.getHeaderViewsCount();
                if(index >= 0){
                    User friend = mAdapter.getItem(index);
                    FragmentContainerActivity.launch(getActivity(), UserDetailFragment.class,
                            UserDetailFragment.getFragmentArgs(String.valueOf(friend.getId())));
                }
            }
        });

        mSwipeLayout.setProgressViewOffset(false, -50, 50);
        mSwipeLayout.setRefreshing(true);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeLayout.setRefreshing(true);
                reqList();
                newFriendManager.getAddFriendsList();
            }
        });


        search_edit = (EditText) view.findViewById(R.id.search_edit);
        search_edit.addTextChangedListener(tWatcher);
        search_linearLayout = view.findViewById(R.id.search_linearLayout);
        search_linearLayout.setOnClickListener(this);

        search_cancel = view.findViewById(R.id.search_cancel);
        search_cancel.setOnClickListener(this);
        int[] unCont = IMUnreadMsgManager.instance().getTotalUnreadCount();
        onEventMainThread(new UnreadContEvent(unCont[0], unCont[1]));
        return  view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reqList();
        newFriendManager.getAddFriendsList();
    }

    private void stopSwipe(){
        if(mSwipeLayout!=null){
            mSwipeLayout.setRefreshing(false);
        }

    }
    /**
     * 请求数据列表
     */
    private void reqList() {

        setSearch(false);

        if(mCurrentUser == null){
            stopSwipe();
            return;
        }
        mRequestService.createFriendListRequest(this.getActivity(),new JBHResponseListener<FriendListResponse>() {
            @Override
            public void onResponse(FriendListResponse response) {
                if(mSwipeLayout != null){
                    stopSwipe();
                }
                if(response.isSuccess()){
                    mSourceList.clear();

                    //加载好友列表数据
                    if(response.getFriendList()!= null){

                        mSourceList.addAll(response.getFriendList());
                        handleData();

                        Collections.sort(mSourceList, pinyinComparator);
                    }

                    mAdapter.setList(mSourceList);
                }
                Log.d("testResponse","FriendListResponse" );
            }
            @Override
            public void onError(JBHError error) {
                stopSwipe();
                handleError(error);
            }
        });


    }


    /**
     * 实现中文转拼音
     */
    private void handleData() {
        ArrayList<User> validlist = new ArrayList<User>();
        for (int i = 0; i < mSourceList.size(); i++) {
            User user = mSourceList.get(i);
            if(user == null){
                continue;
            }

            validlist.add(user);
            String pinyin = getFirstLetter(user.getNickName());
            String sortString = pinyin.toUpperCase();
            if (sortString.matches("[A-Z]")) {
                user.setSortLetters(sortString.toUpperCase());
            } else {
                user.setSortLetters("#");
            }
        }
        // add current user
        mSourceList.add(mCurrentUser);

        IMContactManager contactManager = IMContactManager.instance();
        contactManager.getUserMap().clear();
        contactManager.addMapFriends(mSourceList);

        mSourceList.clear();
        mSourceList.addAll(validlist);
    }

    private String getFirstLetter( String str) {
        int size=HanziToPinyin3.getInstance().get(str).size();
        String target = "";
        String result = "";
        if(size>0){
            target = ((HanziToPinyin3.Token) HanziToPinyin3.getInstance().get(str).get(0)).target;
        }
        if(target == null || "".equals(target)){
        }
        else {
            result = ((HanziToPinyin3.Token) HanziToPinyin3.getInstance().get(str).get(0)).target.substring(0, 1);
        }
        return  result;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
    /**
     * 右侧焦点监听
     * */
    @Override
    public void onTouchingLetterChanged(String s) {
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if(position > -1){
            friendListView.setSelection(position+1);
        }
    }


    public void onEventMainThread(AddUserEvent event) {
        switch (event) {
            case ADD_USER_EVENT:
                FragmentContainerActivity.launch(this, FriendAddFragment.class, null);
                break;
            case LAUNCH_GROUP_EVENT:
                IMUIHelper.openGroupMemberSelectActivity(getActivity(), null);
                break;

        }
    }


    public void onEventMainThread(FriendEvent event) {
        switch (event.getEvent()) {
            case DELETE_FRIEND:
                mAdapter.removeItem(event.getFriendUser().getId());
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_friend_list, menu);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void search(String searStr){
        List<User> seardate = new ArrayList<User>();
        if(TextUtils.isEmpty(searStr)){
            seardate.addAll(mSourceList);
        }else{
            for (User user : mSourceList) {
                String name = user.getNickName();
                if(name.indexOf(searStr.toString()) != -1 || name.toUpperCase().indexOf(searStr.toUpperCase()) != -1 || user.getSortLetters().toUpperCase().startsWith(searStr.toUpperCase())){
                    seardate.add(user);
                }
            }
        }
        mAdapter.setList(seardate);
    }
    private TextWatcher tWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    };


    private void setSearch(boolean isSearch){
        if(isSearch){
            //查找
            mSidrbar.setVisibility(View.GONE);
            search_linearLayout.setVisibility(View.GONE);
            inputManager.showSoftInput(search_edit, 0);
            if(friendListView!= null  && friendListView.getHeaderViewsCount() > 0){
                friendListView.removeHeaderView(headView);
            }
        }else{
            mSidrbar.setVisibility(View.VISIBLE);
            search_linearLayout.setVisibility(View.VISIBLE);
            search_edit.setText("");

            inputManager.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);

            if(friendListView!= null  && friendListView.getHeaderViewsCount() == 0){
                friendListView.addHeaderView(headView);
            }
        }
    }
    public class PinyinComparator implements Comparator<User> {

        public int compare(User o1, User o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())){
                return  0;
            }else if (o2.getSortLetters().equals("#")){
                return  -1;
            }else if (o1.getSortLetters().equals("#")){
                return  1;
            }else{
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }

    }

    public void onEventMainThread(UnreadContEvent event){
        if(event!=null){

            int groupCont = event.getGroupCont();
            if(groupCont > 0){
                String strCountString = String.valueOf(groupCont);
                if (groupCont > 99) {
                    strCountString = "99+";
                }
                notRead_number.setVisibility(View.VISIBLE);
                notRead_number.setText(strCountString);
            }else {
                notRead_number.setVisibility(View.GONE);
            }
        }
    }

    public void onEventMainThread(AddFriendEvent addFriendEvent){
        switch (addFriendEvent.event){
            case SUCCESS:
                if(addFriendEvent.getUnCont()==0){
                    addNumberTV.setText("0");
                    addNumberTV.setVisibility(View.GONE);
                }else {
                    addNumberTV.setText(String.valueOf(addFriendEvent.getUnCont()));
                    addNumberTV.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
