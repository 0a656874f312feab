/*
 * Shows recommended videos in a pull-to-refresh list. reqList fetches the first ten, copies them
 * into both the displayed list and the hot list, and appends one empty entry for the adapter; a
 * pull to refresh repeats the same request. A location manager, started once the activity exists,
 * stores each fix on the application and updates the adapter's distances. It is resumed, paused
 * and stopped along with the fragment.
 */
package com.qualerex.dcyy.ui.fragments.recommend;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoRecommendReqBody;
import com.qualerex.dcyy.common.bean.response.VideoRecommendResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.recommend.adapter.RecommendIndexAdapter;
import com.qualerex.dcyy.ui.fragments.recommend.dialog.RecommendSearchDialog;

import java.util.ArrayList;

/**
 * 推荐页 (主页第一个页签): 推荐视频卡片, 最后一张是"查看更多" (切到视频页签); 顶部搜索框打开 RecommendSearchDialog
 */
public class RecommendIndexFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Page size for every request; skip is always 0, so each load and refresh starts from the top.
     */
    private static final int TAKE_COUNT = 10;

    /**
     * Shared by reference with the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final ArrayList<VideoBean> mList = new ArrayList<VideoBean>();
    /** 推荐视频 (不含"查看更多"), 作为搜索页的热门 */
    private final ArrayList<VideoBean> mHotList = new ArrayList<VideoBean>();
    private RecommendIndexAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private JBHMapLocationManager mLocationManager;

    public static RecommendIndexFragment newInstance() {
        return new RecommendIndexFragment();
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend_index, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recommend_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecommendIndexAdapter(getActivity(), mList);
        recyclerView.setAdapter(mAdapter);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recommend_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        view.findViewById(R.id.recommend_search_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RecommendSearchDialog.class);
                // A copy is passed, so the search screen gets the hot list as it stands at the
                // moment the box is tapped.
                intent.putExtra(RecommendSearchDialog.HOT_LABLE, new ArrayList<VideoBean>(mHotList));
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mLocationManager = new JBHMapLocationManager();
        mLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {
            @Override
            public void onNewLocation(Location location) {
                // A null fix and onLocationFailed both leave the stored coordinates and the shown
                // distances unchanged.
                if (location != null) {
                    mApp.latitude = location.getLatitude();
                    mApp.longitude = location.getLongitude();
                    mAdapter.refreshDistance(location.getLongitude(), location.getLatitude());
                }
            }

            @Override
            public void onLocationFailed() {
            }
        });
        mLocationManager.startLocation();
        // The first load runs here rather than in onCreateView; the request body is built from
        // getActivity().
        reqList();
    }

    @Override
    public void onRefresh() {
        reqList();
    }

    private void reqList() {
        VideoRecommendReqBody reqBody = new VideoRecommendReqBody(getActivity());
        reqBody.setSkipCount(0);
        reqBody.setTakeCount(TAKE_COUNT);
        reqBody.setReturnTotalCount(true);
        mRequestService.createVideoRecommendReqBody(reqBody, new JBHResponseListener<VideoRecommendResponse>() {
            @Override
            public void onResponse(VideoRecommendResponse response) {
                // The spinner stops on every outcome; on an unsuccessful response the old list
                // stays shown.
                mRefreshLayout.setRefreshing(false);
                if (response.isSuccess()) {
                    // Both lists are cleared before refilling, so a refresh replaces the items
                    // instead of appending; a null list still ends with the trailing entry.
                    mList.clear();
                    mHotList.clear();
                    if (response.getList() != null) {
                        mHotList.addAll(response.getList());
                        mList.addAll(response.getList());
                    }
                    // 没有图片的一项由适配器画成"查看更多"
                    mList.add(new VideoBean());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                mRefreshLayout.setRefreshing(false);
                handleError(error);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The manager exists only after onActivityCreated, so every lifecycle call checks for null
        // first.
        if (mLocationManager != null) {
            mLocationManager.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLocationManager != null) {
            mLocationManager.onActivityPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLocationManager != null) {
            // Location updates end with the view, because the callback writes into the adapter
            // built for that view.
            mLocationManager.stopLocation();
        }
    }
}
