/*
 * Shows a paged list of balloons from creatMyPunctureBalloonsReq in a pull-to-refresh recycler
 * view. Pulling down reloads from page 1, and pulling up asks for the next page. mPageIndex is the
 * next page to request and advances only when a non-empty page arrives. mBalloons gathers the
 * pages and is handed to the adapter through setData. getInstance returns one shared instance held
 * in a static field.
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
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.adapter.BreakBalloonsAdapter;

import java.util.ArrayList;

public class BreakBalloonsFragment extends BaseFragment {

    /**
     * Created on the first getInstance call and returned again by every later call.
     */
    private static BreakBalloonsFragment mBreakBalloonsFragment ;

    @Bind(R.id.balloon_list)
    PullToRefreshRecyclerView balloonList;
    /**
     * The RecyclerView inside balloonList. ButterKnife does not bind it, and onDestroyView clears
     * it.
     */
    RecyclerView recyclerview;

    private BreakBalloonsAdapter mBreakBalloonsAdapter;
    private ArrayList<BalloonBean> mBalloons;
    /**
     * The next page to request, starting at 1; after pages 1 and 2 have loaded it is 3.
     */
    private int mPageIndex = 1;
    private int mPageSize = 20;

    @Override
    protected void setTitle() {

    }


    public static BreakBalloonsFragment getInstance() {
        if (mBreakBalloonsFragment == null){
            mBreakBalloonsFragment = new BreakBalloonsFragment();
        }

        return mBreakBalloonsFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_break_balloons,container,false);
        ButterKnife.bind(this,v);


        mBreakBalloonsAdapter = new BreakBalloonsAdapter(getActivity());
        // The layout manager, animator and adapter must go on this inner view, not on the
        // pull-to-refresh wrapper.
        recyclerview = balloonList.getRefreshableView();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(mBreakBalloonsAdapter);

        // Reset on each view creation, so a re-created view starts again from page 1 with an empty
        // list that loadData's response can add to.
        mBalloons = new ArrayList<>();
        mPageIndex = 1;
        mPageSize = 20;
        loadData();

        // BOTH turns on pull-down and pull-up, which the listener maps to reload and next page.
        balloonList.setMode(PullToRefreshBase.Mode.BOTH);
        balloonList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // With the index back at 1, the response clears mBalloons before adding, so the
                // list is replaced rather than extended.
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
     * Requests page mPageIndex of size mPageSize. The callback acts only while the fragment is
     * attached and balloonList is still bound, and it always stops the refresh indicator. Only a
     * successful non-empty page changes state. For example, index 1 with 20 items gives 20
     * balloons and index 2; a pull-up returning 5 gives 25 and index 3. An empty page changes
     * nothing, so the next pull-up asks for the same page again.
     */
    private void loadData() {
        MyBalloonReqBody reqBody = new MyBalloonReqBody(getActivity());
        reqBody.setPageIndex(mPageIndex);
        reqBody.setPageSize(mPageSize);
        mRequestService.creatMyPunctureBalloonsReq(reqBody, new JBHResponseListener<BalloonSearchResponse>() {
            @Override
            public void onResponse(BalloonSearchResponse response) {
                if (getActivity() != null && !BreakBalloonsFragment.this.isDetached() && balloonList != null) {
                    balloonList.onRefreshComplete();
                    if (response.isSuccess() && response.getList() != null&&response.getList().size()!=0) {
                        if (mPageIndex == 1) {
                            mBalloons.clear();
                        }
                        mPageIndex++;
                        mBalloons.addAll(response.getList());
                        mBreakBalloonsAdapter.setData(mBalloons);
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                if (getActivity() != null && !BreakBalloonsFragment.this.isDetached() && balloonList != null) {
                    balloonList.onRefreshComplete();
                }
                // Called even when the fragment is detached; only the indicator reset is guarded.
                handleError(error);
            }
        });
    }

    /**
     * Unbinding sets balloonList to null, which the loadData callbacks check before touching the
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        recyclerview = null;
        mBreakBalloonsAdapter = null;
    }
}
