/*
 * Lets the user search a list of users passed in through the fragment arguments under the key
 * "list". Before any query, mList holds users from history entries of type 2 whose ids are found
 * in that source list. Each non-empty query instead refills mList with the matching source users,
 * sorted by their sort letters. mList is the list handed to the adapter, so every refresh clears
 * and refills it in place and then notifies the adapter. Tapping a row records or updates a
 * history entry for that user and opens the user detail screen.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.History;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.dao.HistoryDao;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.FriendSearchAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class FriendSearchFragment extends BaseFragment implements JItemClickListener {
    /**
     * Filled by the generated view binder in onCreateView and set back to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;

    /**
     * Builds launcher arguments; the key "list" must match the key onCreate reads back.
     */
    public static FragmentArgs getFragmentArgs(ArrayList<User> sourceList){

        FragmentArgs fragmentArgs = new FragmentArgs();

        fragmentArgs.add("list",sourceList);

        return fragmentArgs;
    }
    /**
     * Uses the same key as getFragmentArgs, so both routes fill mSourceList the same way.
     */
    public static FriendSearchFragment newInstance(ArrayList<User> sourceList){
        FriendSearchFragment fragment = new FriendSearchFragment();
        Bundle args = new Bundle();
        args.putSerializable("list",sourceList);
        fragment.setArguments(args);
        return fragment;
    }

    ArrayList<User> mSourceList;
    /**
     * Rows currently shown; onItemClick indexes into it, so it must match what is on screen.
     */
    private ArrayList<User> mList;
    PinyinComparator pinyinComparator ;
    SearchView mSearchView;
    FriendSearchAdapter mAdapter;
    private  HistoryDao mHistoryDao;
    /**
     * True while history rows are shown and false while search results are; its value at
     * onCreateView is the one passed to the adapter.
     */
    private boolean isHistory = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pinyinComparator = new PinyinComparator();
        if(getArguments()!=null){
            mSourceList = (ArrayList) getArguments().getSerializable("list");
            // An argument bundle without a list falls back to an empty list.
            if(mSourceList ==null){
                mSourceList = new ArrayList<>();
            }
        }

        mHistoryDao = new HistoryDao(getActivity());
        mList = new ArrayList<>();
        // Must run after mSourceList is set, because history ids are resolved against it, and
        // after mList exists, because it appends to mList.
        reqHistoryList();
        // Needed for onCreateOptionsMenu to be called, which installs the search view.
        setHasOptionsMenu(true);
    }
    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.friendListFragment_searching));
    }
    /**
     * Appends, without clearing, one user per history entry of type 2 whose id is found in
     * mSourceList; entries with unknown ids are dropped, so callers clear mList first.
     */
    private void reqHistoryList(){
        ArrayList<History> list = mHistoryDao.queryByType(2);
        if(list!=null && list.size() > 0){
            for (History history : list) {
                User user = getHistoryUser(history.getHistory_userId());
                if(user!=null){
                    mList.add(user);
                }
            }
        }

    }
    /**
     * Linear search of mSourceList that returns the first user with the given id; an id of 0
     * always yields null.
     */
    private User getHistoryUser(int id){
        User user;
        if(id!=0){
            for (int i = 0; i <mSourceList.size(); i++){
                user = mSourceList.get(i);
                if(id == user.getId()){
                    return user;
                }
            }
        }else {
            return  null;
        }

        return  null;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_search, container, false);
        ButterKnife.bind(this,view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // mList is handed over here; later code changes this same list in place and calls
        // notifyDataSetChanged rather than creating a new adapter.
        mAdapter = new FriendSearchAdapter(getActivity(),mList,false,isHistory);
        mRecyclerview.setAdapter(mAdapter);
        // Row taps come back to onItemClick with the tapped position.
        mAdapter.setItemClickListener(this);
        return  view;
    }

    private void search(String text){
        filterData(text);
    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        // Fields are tried per user in the order name, first pinyin letter, phone, email. The
        // first hit sets search type 0, 1 or 2 to record which field matched. Name checks ignore
        // case; phone and email are case-sensitive substring checks. Example: query "zh" matches
        // the name "Zhang" as type 0, while query "380" matches a user whose name lacks it but
        // whose phone is "13800" as type 1.
        ArrayList<User> filterDateList = new ArrayList<User>();
        if(TextUtils.isEmpty(filterStr)){
            // An empty filter uses mSourceList itself, so the sort below reorders the source list
            // in place; the callers shown only pass non-empty text.
            filterDateList = mSourceList;
        }else{
            filterDateList.clear();

            for (User user : mSourceList) {
                String name = "";
                String phone = "";
                String email = "";

                // Null fields become empty strings so the matching below can call string methods
                // on them.
                if(user!= null){
                    if(user.getAccountName() == null){
                        name = "";
                    }else{
                        name = user.getAccountName();
                    }
                    if(user.getPhone() == null){
                        phone = "";
                    }else{
                        phone = user.getPhone();
                    }
                    if(user.getEmail() == null){
                        email = "";
                    }else{
                        email = user.getEmail();
                    }
                }

                if(  name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || getFirstLetter(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())){
                    user.setSearchType(0);
                    filterDateList.add(user);
                }else if(phone.indexOf(filterStr)!=-1){
                    user.setSearchType(1);
                    filterDateList.add(user);
                }else if(email.indexOf(filterStr)!=-1){
                    user.setSearchType(2);
                    filterDateList.add(user);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);

        // Clearing and refilling keeps mList the same object that was handed to the adapter.
        mList.clear();
        mList.addAll(filterDateList);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Returns the first character of the pinyin target of the first token that HanziToPinyin3
     * yields for the string, or an empty string when there is no token or its target is null or
     * empty.
     */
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
    public void onItemClick(View view, int postion) {
        // The position indexes mList, which holds whichever rows are currently shown, history or
        // search results.
        User user = mList.get(postion);
        // History is written before launching, so the next empty query can list this user from
        // history.
        setHistory(user);
        FragmentContainerActivity.launch(this, UserDetailFragment.class,
                UserDetailFragment.getFragmentArgs(String.valueOf(user.getId())));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user_search, menu);

        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Expands the search field right away instead of showing only the icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setQueryHint(getString(R.string.friends_nickname_str));

        // The inner text field is fetched by id so its text and hint can be recoloured.
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete)
                mSearchView.findViewById( R.id.search_src_text );
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(getResources().getColor(R.color.color_friend_text));
        // Submit and text change follow one rule: non-empty text filters the source list, and
        // empty text clears mList and reloads the history rows. Because filtering runs on every
        // change, a submit only repeats the last filter.
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if(!TextUtils.isEmpty(query)){
                    isHistory = false;
                    search(query);
                }else {
                    isHistory = true;
                    mList.clear();
                    reqHistoryList();
                    mAdapter.notifyDataSetChanged();
                }
                return  true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if(!TextUtils.isEmpty(newText)){
                    isHistory = false;
                    search(newText);
                }else {
                    isHistory = true;
                    mList.clear();
                    reqHistoryList();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }


        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning false lets SearchView apply its default close behaviour.
                return  false;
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
        // Hides the keyboard when leaving the screen, including when the detail screen is
        // launched.
        JBHUtils.hideSoftInputKeyboard(getActivity(),mRecyclerview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls mRecyclerview through the view binder, so it must not be used after the view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    /**
     * Looks up existing history by user id. If an entry exists, its date is refreshed and it is
     * saved again through add; otherwise a new entry of type 2 is created with the current date.
     */
    public void setHistory(User user){
        ArrayList<History> list = null;
        list = mHistoryDao.queryByUserId(user.getId());
        if(list!=null&&list.size()>0){//说明已存在
            History history = list.get(0);
            history.setHistory_date(getDate());
            mHistoryDao.add(history);
        }else {
            History history = new History();
            history.setHistory_userId(user.getId());
            history.setHistory_type(2);
            history.setHistory_date(getDate());
            mHistoryDao.add(history);
        }
    }
    /**
     * Returns the current time as a Date.
     */
    public  Date getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return curDate;
    }

    /**
     * Orders users by their sort letters, with "#" placed after every other value and all other
     * values in String order, so "A" comes before "B", which comes before "#".
     */
    public class PinyinComparator implements Comparator<User> {

        public int compare(User o1, User o2) {
            // Equal letters compare as 0, and Collections.sort is stable, so those users keep
            // their relative order.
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
}
