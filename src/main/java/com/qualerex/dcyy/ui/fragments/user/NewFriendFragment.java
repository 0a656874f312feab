/*
 * Shows the pending friend requests (AddFriend entries) kept by NewFriendManager in a swipe list.
 * Each row can be deleted by swiping or accepted through the adapter callback. mFriendUserList is
 * the full list. The adapter shows either that list or a filtered copy built by search from the
 * text in search_edit. The list is loaded from the manager in onCreateView and replaced whenever a
 * successful AddFriendEvent arrives on EventBus. Deletes and accepts call the request service,
 * show a progress dialog until it answers, and update the list in place only on success.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.AddFriend;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.AddFriendRequestReq;
import com.qualerex.dcyy.common.bean.request.AddFrientMassage;
import com.qualerex.dcyy.common.bean.response.AddFriendRequestResp;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.NewFriendManager;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.AddFriendListAdapter;
import com.qualerex.dcyy.ui.view.SwipeMenu;
import com.qualerex.dcyy.ui.view.SwipeMenuCreator;
import com.qualerex.dcyy.ui.view.SwipeMenuItem;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.imservice.event.AddFriendEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewFriendFragment extends BaseFragment implements AddFriendListAdapter.Callback{
    @Bind(R.id.newfriend_listView)
    protected SwipeMenuListView mListView;
    /**
     * Master list; search never changes it, so clearing the query brings back every entry.
     */
    protected ArrayList<AddFriend> mFriendUserList;
    protected AddFriendListAdapter mAddFriendListAdapter;
    /**
     * Obtained in onCreate. It supplies the initial list, drops deleted entries, and has
     * updateCont called when the view is destroyed.
     */
    private NewFriendManager newFriendManager = null;
    @Bind(R.id.search_edit)
    protected EditText search_edit;
    @Bind(R.id.search_linearLayout)
    protected View search_linearLayout;
    @Bind(R.id.search_cancel)
    protected View search_cancel;
    @Bind(R.id.look_aroundTV)
    protected View look_aroundTV;
    @Bind(R.id.friend_newTV)
    protected View friend_newTV;
    private InputMethodManager inputManager = null;

    public static NewFriendFragment newInstance() {
        NewFriendFragment fragment = new NewFriendFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the window when the keyboard is later
        // shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mFriendUserList = new ArrayList<AddFriend>();
        newFriendManager = NewFriendManager.getInstans(getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.new_friend_string));
    }

    /**
     * Restores the search bar and both entry views. Setting the text to empty fires
     * searchTWatcher, which shows the full list again.
     */
    @OnClick(R.id.search_cancel)
    public void search_cancel() {
        search_linearLayout.setVisibility(View.VISIBLE);
        search_edit.setText("");
        inputManager.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
        friend_newTV.setVisibility(View.VISIBLE);
        look_aroundTV.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the bar and both entry views while searching, and asks the keyboard to appear for
     * search_edit.
     */
    @OnClick(R.id.search_linearLayout)
    public void search_linearLayout() {
        search_linearLayout.setVisibility(View.GONE);
        inputManager.showSoftInput(search_edit, 0);
        friend_newTV.setVisibility(View.GONE);
        look_aroundTV.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newfriend, container, false);
        ButterKnife.bind(this, view);
        // Passing this as the Callback routes row button taps to click.
        mAddFriendListAdapter = new AddFriendListAdapter(mCurrentUser, getActivity(), this);
        mListView.setAdapter(mAddFriendListAdapter);
        // Each row reveals a single delete item, 90 dp wide, so the menu item index 0 below always
        // means delete.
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
                // set item title color and font size
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(18);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu,
                                        int index) {
                switch (index) {
                    case 0:
                        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
                        // Position and entry are captured at swipe time for use when the response
                        // arrives.
                        final int pos = position;
                        final AddFriend addFriend = mAddFriendListAdapter.getItem(position);
                        AddFrientMassage body = new AddFrientMassage(getActivity());
                        body.setAddFrientId(addFriend.getId());
                        mRequestService.createFriendDelete(body, new JBHResponseListener<AddFriendRequestResp>() {
                            @Override
                            public void onResponse(AddFriendRequestResp response) {
                                IMUtils.dismissProgressDialog();
                                // On success the entry is removed from the adapter, the master
                                // list and the manager. On a failed response only the dialog is
                                // dismissed.
                                if (response.isSuccess()) {
                                    mAddFriendListAdapter.deleteItem(pos);
                                    mFriendUserList.remove(addFriend);
                                    newFriendManager.remove(addFriend);
                                }
                            }

                            @Override
                            public void onError(JBHError error) {
                                IMUtils.dismissProgressDialog();
                                handleError(error);
                            }
                        });
                        break;
                }
            }
        });

        search_edit.addTextChangedListener(searchTWatcher);

        // Clearing before addAll keeps entries from doubling if the view is created again while
        // the fragment lives.
        mFriendUserList.clear();
        mFriendUserList.addAll(newFriendManager.getAddFriendsList());
        mAddFriendListAdapter.setList(mFriendUserList);
        return view;
    }

    @OnClick(R.id.friend_newTV)
    public void addPhoneLinkMan() {
        FragmentContainerActivity.launch(this, LinkmanFragment.class, null);
    }

    @OnClick(R.id.look_aroundTV)
    public void lookAround() {
        FragmentContainerActivity.launch(this, LookAroundFragment.class, null);
    }

    @Override
    public void click(View v) {
        // The row position comes from the tapped view's tag; negative positions are ignored.
        final Integer postion = (Integer) v.getTag();
        if (postion < 0) return;
        final AddFriend addFriend = mAddFriendListAdapter.getItem(postion);
        // Only requests whose userId differs from the current user's id are accepted. The request
        // sends an empty message, the request's own id and the sender's user id.
        if (addFriend.getUserId() != mCurrentUser.getId()) {
            IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
            AddFriendRequestReq body = new AddFriendRequestReq(getActivity());
            body.setMessage("");
            body.setAddFrientMassageId(addFriend.getId());
            body.setFriendId(addFriend.getUserId());
            mRequestService.createFriendAdd(body, new JBHResponseListener<AddFriendRequestResp>() {
                @Override
                public void onResponse(AddFriendRequestResp response) {
                    if (response.isSuccess()) {
                        // Marks the entry accepted in place and redraws. The progress dialog is
                        // dismissed on both success and failure.
                        addFriend.setAllowed(1);
                        mAddFriendListAdapter.notifyDataSetChanged();
                    } else {
                        IMUtils.showToast(getActivity(), response.getHeader().getStatusMsg());
                    }
                    IMUtils.dismissProgressDialog();
                }

                @Override
                public void onError(JBHError error) {
                    IMUtils.dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    /**
     * Converts density-independent pixels to pixels for this screen; for example, 90 dp at a
     * density of 2.0 gives 180 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onDestroyView() {
        // updateCont runs before the views are unbound and before the EventBus subscription is
        // removed.
        newFriendManager.updateCont();
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refilters the list after every change to the search text.
     */
    private TextWatcher searchTWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            search(s.toString());
        }
    };

    /**
     * An empty query shows a copy of the full list. Otherwise each entry is matched by one name:
     * getFrientName when the entry's userId equals the current user's id, getNickName otherwise,
     * with null treated as "". An entry matches if the query is a case-insensitive substring of
     * that name or a prefix of IMUtils.getFirstLetter(name), uppercased. For example, "om" matches
     * "Tom".
     */
    private void search(String searStr) {
        List<AddFriend> seardate = new ArrayList<AddFriend>();
        if (TextUtils.isEmpty(searStr)) {
            seardate.addAll(mFriendUserList);
        } else {
            for (AddFriend addFriend : mFriendUserList) {
                String name;
                if (mCurrentUser != null && addFriend.getUserId() == mCurrentUser.getId()) {
                    name = addFriend.getFrientName();
                } else {
                    name = addFriend.getNickName();
                }
                if (name == null) name = "";
                if (name.indexOf(searStr.toString()) != -1
                        || name.toUpperCase().indexOf(searStr.toUpperCase()) != -1
                        || IMUtils.getFirstLetter(name).toUpperCase()
                        .startsWith(searStr.toUpperCase())) {
                    seardate.add(addFriend);
                }
            }
        }
        mAddFriendListAdapter.setList(seardate);
    }

    /**
     * Delivered on the main thread. SUCCESS replaces the master list and shows it in full, even if
     * search text is still present. ERROR goes to handleError. Other event kinds are ignored.
     */
    public void onEventMainThread(AddFriendEvent addFriendEvent) {

        switch (addFriendEvent.event) {
            case SUCCESS:
                mFriendUserList.clear();
                mFriendUserList.addAll(addFriendEvent.getAddFriends());
                mAddFriendListAdapter.setList(mFriendUserList);
                break;
            case ERROR:
                handleError(addFriendEvent.getError());
                break;
            default:
                break;
        }

    }
}
