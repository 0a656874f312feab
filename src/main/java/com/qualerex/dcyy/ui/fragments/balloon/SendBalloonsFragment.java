/*
 * Shows a paged list of balloons from createMyBalloonSearchReq in a pull-to-refresh recycler view.
 * Pulling down or receiving a qualifying BalloonEvent reloads from page 1, and pulling up fetches
 * the next page. mPageIndex is the next page to request and advances only on a non-empty page.
 * mList gathers the pages for the adapter. The fragment listens on the default EventBus between
 * onCreateView and onDestroyView, and getInstance returns one shared instance from a static field.
 */
package com.qualerex.dcyy.ui.fragments.balloon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.MyBalloonReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonSearchResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.event.BalloonEvent;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.adapter.SendBalloonsAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SendBalloonsFragment extends BaseFragment {

    @Bind(R.id.pull_to_refresh_send_balloon)
    PullToRefreshRecyclerView pull_to_refresh_send_balloon;
    RecyclerView recyclerview;

    /**
     * Created on the first getInstance call and returned again by every later call.
     */
    private static SendBalloonsFragment mSendBalloonsFragment;
    private ArrayList<BalloonBean> mList;
    /**
     * The next page to request, starting at 1 and raised by one after each non-empty page.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;
    private SendBalloonsAdapter mAdapter;

    @Override
    protected void setTitle() {

    }


    public static SendBalloonsFragment getInstance() {
        if (mSendBalloonsFragment == null) {
            mSendBalloonsFragment = new SendBalloonsFragment();
        }

        return mSendBalloonsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_send_balloons, container, false);
        ButterKnife.bind(this, v);

        // Paired with unregister in onDestroyView; greenrobot EventBus refuses to register the
        // same subscriber twice, so the two calls must stay matched.
        EventBus.getDefault().register(this);

        // The layout manager and adapter go on the inner RecyclerView, not on the wrapper.
        recyclerview = pull_to_refresh_send_balloon.getRefreshableView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new SendBalloonsAdapter(getActivity());
        recyclerview.setAdapter(mAdapter);

        // Reset on each view creation, so a re-created view starts from page 1 with an empty list.
        mList = new ArrayList<>();
        mPageIndex = 1;
        mPageSize = 20;

        loadData();

        pull_to_refresh_send_balloon.setMode(PullToRefreshBase.Mode.BOTH);
        pull_to_refresh_send_balloon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // With the index back at 1, the response replaces mList instead of appending to
                // it.
                mPageIndex = 1;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData();
            }
        });
        return v;
    }

    /**
     * greenrobot EventBus delivers this method on the main thread by its name. A delete event
     * reloads from page 1, and so does an event carrying a non-null getMomentBean; any other event
     * is ignored.
     */
    public void onEventMainThread(BalloonEvent balloonEvent) {
        if (balloonEvent.isDelete()) {
            mPageIndex = 1;
            loadData();
        } else if (balloonEvent != null && balloonEvent.getMomentBean() != null) {
            mPageIndex = 1;
            loadData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets pull_to_refresh_send_balloon to null, which pending loadData callbacks check before
        // using it.
        ButterKnife.unbind(this);
        recyclerview = null;
        mAdapter = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requests page mPageIndex of size mPageSize. The callback acts only while the fragment is
     * attached and the view is bound, and it always stops the refresh indicator. A successful
     * non-empty page clears the list first when the index is 1, then appends and advances the
     * index: 20 items on page 1 give 20 balloons and index 2. A successful empty page 1 empties
     * the list and the adapter. An empty later page changes nothing, so the next pull-up asks for
     * the same page.
     */
    private void loadData() {
        MyBalloonReqBody reqBody = new MyBalloonReqBody(getActivity());
        reqBody.setPageIndex(mPageIndex);
        reqBody.setPageSize(mPageSize);
        mRequestService.createMyBalloonSearchReq(reqBody, new JBHResponseListener<BalloonSearchResponse>() {
            @Override
            public void onResponse(BalloonSearchResponse response) {
                if (getActivity() != null && !SendBalloonsFragment.this.isDetached()
                        && pull_to_refresh_send_balloon != null) {
                    pull_to_refresh_send_balloon.onRefreshComplete();
                    if (response.isSuccess()) {
                        if (response.getList() != null && response.getList().size() != 0) {

                            if (mPageIndex == 1) {
                                mList.clear();
                            }
                            mPageIndex++;
                            mList.addAll(response.getList());
                            mAdapter.setData(mList);
                        } else {
                            if (mPageIndex == 1) {
                                mList.clear();
                                mAdapter.setData(mList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                // Unlike the success path, this check does not test isDetached; handleError runs
                // either way.
                if (getActivity() != null && pull_to_refresh_send_balloon != null) {
                    pull_to_refresh_send_balloon.onRefreshComplete();
                }
                handleError(error);
            }
        });
    }

}
