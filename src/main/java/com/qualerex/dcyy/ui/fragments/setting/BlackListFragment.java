/*
 * Shows the user's block list and lets them tick entries and unblock them with one request. Each
 * onResume reloads the list from the server into mList, which the adapter shares. The menu is
 * shown or hidden depending on whether any entries came back. The menu's action view toggles edit
 * mode: the first tap shows the adapter's check boxes, and the second gathers the ticked users
 * into delList, joins their ids into dels and sends the removal. A successful removal triggers a
 * fresh reload.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.BlackListRequestResp;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.BlackListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BlackListFragment extends BaseFragment {

    public static final JBHLogger logger = JBHLogger.getLogger(BlackListFragment.class);

    /**
     * True while not in edit mode; each tap on the menu's action view flips it, so taps alternate
     * between entering and leaving edit mode.
     */
    private boolean isSecure = true;
    private ListView mListView;
    private List<User> mList;
    private TextView menuText;
    private List<User> delList;
    private BlackListAdapter mAdapter;
    /**
     * Set only in onCreateOptionsMenu; until then it is null, and showEditMenu and hiddenEditMenu
     * do nothing.
     */
    private Menu mMenu;
    private View menuView;

    public static BlackListFragment newInstance() {
        BlackListFragment fragment = new BlackListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BlackListFragment() {
        // Required empty public constructor
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.settingFragment_blocked_list));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blacklist_fragment, container, false);
        // The adapter keeps this same mList instance, so later code must fill it in place and call
        // notifyDataSetChanged; assigning a new list to mList would leave the adapter showing the
        // old one.
        delList = new ArrayList<>();
        mList = new ArrayList<>();
        mListView = (ListView) view.findViewById(R.id.listview);
        mAdapter = new BlackListAdapter(getActivity(), mList);
        mListView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including each return to this screen, so the list reflects the
        // server after changes made elsewhere.
        reqBlackList();
    }

    public void reqBlackList() {
        showProgressDialog("");
        mRequestService.createBlacklist(new JBHResponseListener<BlackListRequestResp>() {
            @Override
            public void onResponse(BlackListRequestResp response) {
                dismissProgressDialog();
                if (response.isSuccess()) {
                    // The list is cleared only on a successful response; on failure or onError the
                    // rows already shown stay as they were.
                    mList.clear();
                    if (response.getBlacklistList() != null && response.getBlacklistList().size() > 0) {
                        mList.addAll(response.getBlacklistList());
                    }

                    // With no entries, every menu item is hidden and disabled, so the edit toggle
                    // cannot be tapped on an empty list.
                    if (mList != null && mList.size() > 0) {
                        showEditMenu(mMenu);
                    } else {
                        hiddenEditMenu(mMenu);
                    }

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        mMenu = menu;
        inflater.inflate(R.menu.menu_image_edit, menu);
        MenuItem item = menu.findItem(R.id.action_edit);
        menuView = item.getActionView();
        menuText = (TextView) menuView.findViewById(R.id.menu_text);
        menuText.setText(getString(R.string.settingFragment_relieve));
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode hides the check boxes, then rebuilds delList and only then
                // calls delete, because delete reads delList and nothing else.
                if (isSecure) {
                    menuText.setText(getString(R.string.settingFragment_complete));
                    mAdapter.isShow(true);
                    isSecure = false;
                } else {
                    menuText.setText(getString(R.string.settingFragment_relieve));
                    mAdapter.isShow(false);
                    isSecure = true;
                    updateList();
                    delete();
                }
            }
        });
    }

    /**
     * 更新list
     */
    public void updateList() {
        // Rebuilds delList from the ticked users.
        delList.clear();
        if (mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                User blackList = mList.get(i);
                if (blackList.isCheck()) {
                    delList.add(blackList);
                }
            }
        }
    }

    /**
     * Comma-joined ids of the users to unblock, rebuilt by each delete.
     */
    String dels = "";

    /**
     * Example: users with ids 7 and 12 ticked give "7,12," in the loop, and the substring drops
     * the last comma to leave "7,12". With an empty delList, dels stays empty.
     */
    public void delete() {
        dels = "";
        if (delList.size() > 0) {
            for (int i = 0; i < delList.size(); i++) {
                dels = dels + delList.get(i).getId() + ",";
            }
            dels = dels.substring(0, dels.length() - 1);
            // The removal request is sent only when a user was ticked.
            removeblacklist();
        }
    }

    public void removeblacklist() {
        // Only a successful response clears dels and reloads the list; on failure or onError the
        // list is not refreshed.
        mRequestService.createRemoveblacklist(dels, new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

                if (response.isSuccess()) {
                    dels = "";
                    reqBlackList();
                }

            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    /**
     * Hides and disables every item of the given menu, not just the edit action; a null menu is
     * skipped.
     */
    protected void hiddenEditMenu(Menu mMenu) {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(false);
                mMenu.getItem(i).setEnabled(false);
            }
        }
    }

    protected void showEditMenu(Menu mMenu) {
        if (mMenu != null) {
            for (int i = 0; i < mMenu.size(); i++) {
                mMenu.getItem(i).setVisible(true);
                mMenu.getItem(i).setEnabled(true);
            }
        }
    }

}
