/*
 * Abstract base for RecyclerView list screens with pull-to-refresh and an empty-state view.
 * onCreateView inflates fragment_list, sets a vertical LinearLayoutManager, the default item
 * animator and the refresh colors, and registers this fragment as the refresh listener. It then
 * calls initAdapter and initViews, and finally writes getNoDataMsg into the empty-state text. A
 * refresh turns the spinner on and calls reqList; onSuccess or onFailed turn it off.
 */
package com.qualerex.dcyy.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerex.dcyy.library.R;
import com.qualerex.dcyy.ui.View.JItemClickListener;

public abstract class BaseListFragment extends BaseFragment implements JItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Static and mutable, so one value is shared by every instance and subclass; it starts at 0.
     */
    public static int ALL_PAGE_SIZE = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe);
        mDataView = v.findViewById(R.id.data_view);
        mNoDataView = v.findViewById(R.id.no_data_view);
        mNoDataTextView = (TextView) v.findViewById(R.id.no_data_msg_textView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Without a layout manager RecyclerView lays out no items.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initAdapter();
        initViews();
        // Read after initViews, so an override of getNoDataMsg can use state set up there.
        mNoDataTextView.setText(getNoDataMsg());
        return v;
    }

    protected abstract void initViews();

    protected View mDataView;

    protected View mNoDataView;

    protected TextView mNoDataTextView;

    protected abstract void initAdapter();

    protected abstract String getTitle();

    protected abstract void reqList();

    @Override
    protected void setTitle() {
        if (!TextUtils.isEmpty(getTitle())) {
            setTitle(getTitle());
        }
    }

    protected String getNoDataMsg() {
        return getString(R.string.java_map_video_no_data);
    }

    /**
     * Exactly one of the data view and the empty view is visible: true shows the data, false shows
     * the empty message.
     */
    protected void showDataView(boolean show) {
        if (show) {
            mDataView.setVisibility(View.VISIBLE);
            mNoDataView.setVisibility(View.GONE);
        } else {
            mDataView.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null) {
            // The spinner is turned on here, so calling onRefresh from code, not only by a swipe,
            // also shows it.
            mSwipeRefreshLayout.setRefreshing(true);
        }
        reqList();
    }

    /**
     * Stops the spinner; unless this or onFailed is called after reqList, the spinner keeps
     * running.
     */
    protected void onSuccess() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    protected void onFailed() {
        // Same as onSuccess: both only stop the spinner and leave the data and empty views as they
        // are.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

}
