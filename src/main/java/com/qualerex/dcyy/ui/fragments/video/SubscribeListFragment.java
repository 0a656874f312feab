/*
 * List fragment titled with the my-channels string. At adapter setup it fills its list with ten
 * locally built Channel objects named by a fixed prefix plus index 0 to 9, and hands them to
 * SubscribeListAdapter. reqList sends a user channel request, but both callbacks are empty, so the
 * reply never changes the list. initViews and onItemClick do nothing, so the rows are shown
 * without reacting to taps.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.os.Bundle;
import android.view.View;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.ChannelListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.adapters.SubscribeListAdapter;
import com.qualerex.dcyy.ui.fragments.BaseListFragment;

import java.util.ArrayList;

public class SubscribeListFragment extends BaseListFragment {

    SubscribeListAdapter mAdapter;
    ArrayList<Channel> mList;

    public static SubscribeListFragment newInstance() {
        SubscribeListFragment fragment = new SubscribeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SubscribeListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.subs_channel_my);
    }

    @Override
    protected void initViews() {

    }

    /**
     * The list is created and filled here, so it already holds the ten rows when the adapter is
     * attached.
     */
    @Override
    protected void initAdapter() {
        mList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Channel channel = new Channel();
            channel.setName("频道" + i);
            mList.add(channel);
        }
        mAdapter = new SubscribeListAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    @Override
    protected void reqList() {
        // Nothing in either callback touches mList or mAdapter.
        mRequestService.createUserChannelListRequest(getActivity(), 1, 0, new JBHResponseListener<ChannelListResponse>() {
            @Override
            public void onResponse(ChannelListResponse response) {
            }

            @Override
            public void onError(JBHError error) {
            }
        });
    }

    @Override
    public void onItemClick(View view, int postion) {

    }
}
