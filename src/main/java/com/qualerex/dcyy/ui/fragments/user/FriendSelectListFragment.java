/*
 * Shows the signed-in user's friends sorted by the first letter of each nickname, lets the user
 * tick several of them and returns the ticked ones to the calling activity. reqList fetches the
 * list through mRequestService on create, on every resume and on pull-to-refresh. Its callback
 * copies the friends into mSourceList, where handleData drops nulls and assigns sort letters.
 * PinyinComparator then orders them, and the result is copied into mList for the adapter. Row
 * clicks flip a user's check flag in mList, the side bar jumps to a letter's first row, and the
 * confirm action calls sure to build the activity result.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.FriendListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.FriendSelectListAdapter;
import com.brivazo.tt.ui.widget.SortSideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FriendSelectListFragment extends BaseFragment
        implements SortSideBar.OnTouchingLetterChangedListener {

    protected ListView friendListView;
    protected SortSideBar mSidrbar;
    protected TextView mDialogTextView;
    protected FriendSelectListAdapter mAdapter;

    protected HanziToPinyin3 mParser;
    protected PinyinComparator pinyinComparator;

    protected ProgressBar mProgressBar;
    /**
     * mList is the copy bound to the adapter, so row clicks and sure both read from it;
     * mSourceList holds the fetched, cleaned and sorted friends. Both are created in onCreateView.
     */
    protected ArrayList<User> mList;
    protected ArrayList<User> mSourceList;

    public static FragmentArgs getFragmentArgs() {
        FragmentArgs fragmentArgs = new FragmentArgs();
        return fragmentArgs;
    }

    public static FriendSelectListFragment newInstance() {
        FriendSelectListFragment fragment = new FriendSelectListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public FriendSelectListFragment() {
    }

    protected SwipeRefreshLayout mSwipeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mParser = HanziToPinyin3.getInstance();
        pinyinComparator = new PinyinComparator();
        // The views don't exist yet at this point, so mSwipeLayout is still null, which is why
        // reqList checks it before touching the refresh indicator.
        reqList();
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_friend_list, container, false);
        friendListView = (ListView) view.findViewById(R.id.listview);
        // The layout's search bar is hidden, so this screen offers no filtering.
        view.findViewById(R.id.fragment_searchLayout).setVisibility(View.GONE);
        mDialogTextView = (TextView) view.findViewById(R.id.dialog);
        mSidrbar = (SortSideBar) view.findViewById(R.id.sidrbar);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        // The side bar shows the touched letter in mDialogTextView and reports it to
        // onTouchingLetterChanged.
        mSidrbar.setTextView(mDialogTextView);
        mSidrbar.setOnTouchingLetterChangedListener(this);
        mSourceList = new ArrayList<User>();
        mList = new ArrayList<User>();
        mAdapter = new FriendSelectListAdapter(getActivity(), mList);
        friendListView.setAdapter(mAdapter);
        friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mList directly, so the adapter must display mList in the same
                // order; the flag toggled on the User object is what sure later reads.
                User friend = mList.get(position);
                friend.setIsCheck(!friend.isCheck());
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Moves the refresh indicator's travel to run from 50 pixels above the top to 50 pixels
        // below it.
        mSwipeLayout.setProgressViewOffset(false, -50, 50);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                reqList();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on each resume; combined with the call in onCreate, the first display
        // issues two requests.
        reqList();
    }

    private void reqList() {
        // Without mCurrentUser nothing is requested and the refresh indicator is never started.
        if (mCurrentUser != null) {
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(true);
            }
            mRequestService.createFriendListRequest(getActivity(), new JBHResponseListener<FriendListResponse>() {
                @Override
                public void onResponse(FriendListResponse response) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    // A failed response only stops the indicator and leaves the current list on
                    // screen. A successful one with a null friend list empties mList but leaves
                    // mSourceList unchanged.
                    if (response.isSuccess()) {
                        if (response.getFriendList() != null) {
                            mSourceList.clear();
                            mSourceList.addAll(response.getFriendList());
                            // handleData has to run before the sort, because PinyinComparator
                            // dereferences each user's sort letters, which handleData sets, and
                            // would hit the null entries it removes.
                            handleData();
                            Collections.sort(mSourceList, pinyinComparator);
                            mList.clear();
                            mList.addAll(mSourceList);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mList.clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    Log.d("testResponse", "FriendListResponse");
                }

                @Override
                public void onError(JBHError error) {
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                    handleError(error);
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        // The confirm item uses its own action view, so its click is wired on that view here;
        // onOptionsItemSelected only defers to the superclass.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Collects the checked users of mList in display order, returns them under the extra "key"
     * with RESULT_OK and closes the host activity. Example: three friends with only the second
     * checked give a one-element list.
     */
    public void sure() {
        List<User> checkList = new ArrayList<User>();
        for (int i = 0; i < mList.size(); i++) {
            User user = mList.get(i);
            if (user.isCheck())
                checkList.add(user);
        }
        Intent in = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", (Serializable) checkList);
        in.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, in);
        getActivity().finish();
    }

    /**
     * Rebuilds mSourceList without null entries and marks each remaining user as a friend. Its
     * sort letter is the uppercased first pinyin letter of the nickname, or "#" when that is not a
     * single A to Z letter, including when getFirstLetter returns "".
     */
    private void handleData() {
        ArrayList<User> validlist = new ArrayList<User>();
        for (int i = 0; i < mSourceList.size(); i++) {
            User user = mSourceList.get(i);
            if (user != null) {
                validlist.add(user);
                user.setIsFriend(true);
                String pinyin = getFirstLetter(user.getNickName());
                String sortString = pinyin.toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    user.setSortLetters(sortString.toUpperCase());
                } else {
                    user.setSortLetters("#");
                }
            }
        }
        mSourceList.clear();
        mSourceList.addAll(validlist);
    }

    /**
     * Takes the first token HanziToPinyin3 produces for the name and returns the first character
     * of its target, or "" when there are no tokens or that target is null or empty. Example: a
     * first target of "li" gives "l", which handleData turns into "L".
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

    /**
     * Orders users by sort letter and puts "#" after every letter. Equal letters compare as 0, so
     * the stable Collections.sort keeps the server order within a letter. Example: "B" against "#"
     * returns -1, "#" against "A" returns 1, and "A" against "C" returns a negative value.
     */
    public class PinyinComparator implements Comparator<User> {
        @Override
        public int compare(User o1, User o2) {
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The adapter maps the letter's char to a row; results below 0 are ignored, so the list
        // only scrolls for positions the adapter reports.
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if (position > -1) {
            friendListView.setSelection(position);
        }
    }
}
