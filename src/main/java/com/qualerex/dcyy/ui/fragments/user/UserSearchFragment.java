/*
 * Searches users by the account typed into the action-bar search view, lists the results and opens
 * a user's detail screen on tap. onCreateOptionsMenu builds the search view; submitting a
 * non-blank trimmed query calls search. On success, search clears and refills the same mList the
 * adapter was given in onCreateView, then notifies the adapter. onItemClick reads that same list
 * by position to choose the user whose id is passed on, so the list object must never be replaced.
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

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.FriendSearchResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.UserSearchAdapter;

import java.util.ArrayList;

/**
 * 按账号 (手机号或邮箱) 搜索用户: user/friend/search, 点击结果打开用户详情
 */
public class UserSearchFragment extends BaseFragment implements JItemClickListener {

    private RecyclerView mRecyclerview;
    private UserSearchAdapter mAdapter;
    /**
     * Handed to UserSearchAdapter once in onCreateView; search only clears and refills this object
     * rather than assigning a new list, then calls notifyDataSetChanged.
     */
    private ArrayList<User> mList = new ArrayList<User>();
    private SearchView mSearchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all; without it the search view is never
        // built and no search can start.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.userSearchFragment_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_search, container, false);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new UserSearchAdapter(getActivity(), mList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_user_search, menu);
        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        // Opens the search field at once, so the screen starts ready for typing instead of showing
        // only the search icon.
        mSearchView.onActionViewExpanded();
        mSearchView.setQueryHint(getString(R.string.userSearchFragment_hint));
        // The inner text field is found by the support library's search_src_text id so its text
        // and hint colours can be set.
        SearchView.SearchAutoComplete textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        textView.setHintTextColor(getResources().getColor(R.color.color_friend_text));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Blank or all-space input is ignored, and "  abc " is sent as "abc"; returning
                // true marks the submit as handled by this listener.
                if (!TextUtils.isEmpty(query.trim())) {
                    search(query.trim());
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });
    }

    /**
     * 搜索账号; 没有结果时提示找不到用户
     */
    private void search(String account) {
        JBHUtils.hideSoftInputKeyboard(getActivity(), mRecyclerview);
        showProgressDialog(getString(R.string.loading));
        mRequestService.createFriendSearchRequest(getActivity(), account, new JBHResponseListener<FriendSearchResponse>() {
            @Override
            public void onResponse(FriendSearchResponse response) {
                // The dialog is closed before the isAdded check so it goes away even when the
                // fragment has left its activity; the steps after need an attached fragment for
                // getString and the toast.
                dismissProgressDialog();
                if (!isAdded()) {
                    return;
                }
                if (response.isSuccess()) {
                    // Old results are cleared even when the response list is null, so a successful
                    // search with no users empties the list and shows the not-found toast.
                    mList.clear();
                    if (response.getList() != null) {
                        mList.addAll(response.getList());
                    }
                    mAdapter.notifyDataSetChanged();
                    if (mList.isEmpty()) {
                        showToast(getString(R.string.not_find_userInfo));
                    }
                } else {
                    // On failure the previous results stay on screen and only the server's status
                    // message is shown.
                    showToast(response.getHeader().getStatusMsg());
                }
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    @Override
    public void onItemClick(View view, int postion) {
        // A position outside 0..size-1 is ignored instead of throwing IndexOutOfBoundsException.
        if (postion < 0 || postion >= mList.size()) {
            return;
        }
        User user = mList.get(postion);
        // The numeric id goes into the detail fragment's arguments as a string, so id 1024 is
        // passed as "1024".
        FragmentContainerActivity.launch(this, UserDetailFragment.class,
                UserDetailFragment.getFragmentArgs(String.valueOf(user.getId())));
    }
}
