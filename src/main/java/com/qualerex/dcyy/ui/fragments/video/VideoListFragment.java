/*
 * Abstract base for grid screens of videos. initAdapter creates mList and the adapter from
 * getVideoListAdapter, then onActivityCreated shows a progress dialog and calls the subclass's
 * reqList, which fills mList. Taps are routed by view id: the info or setting view opens a menu
 * popup, and any other view logs the video and starts playback, in 3D when the tapped view is
 * btn_3Dplay. cacalDis sets each video's distance and direction from the latitude and longitude
 * held in mApp.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.Tools;
import com.qualerex.dcyy.ui.fragments.BaseListFragment;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoListAdapter;

import java.util.ArrayList;

/**
 * 视频网格列表的基类 (RecyclerView 版的 VideoMainFragment): 子类给出适配器、布局、缩略图尺寸和 reqList,
 * 这里负责列表、点击 (播放、3D 播放、菜单) 和距离计算
 */
public abstract class VideoListFragment extends BaseListFragment {

    protected ArrayList<VideoBean> mList;
    protected VideoListAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(isShowOptionMenu());
    }

    /**
     * A subclass returning false gets no options menu; the value is read once, in onCreate.
     */
    public boolean isShowOptionMenu() {
        return true;
    }

    /**
     * 子类的适配器必须使用 mList, reqList 对 mList 的修改才能显示出来
     */
    public VideoListAdapter getVideoListAdapter() {
        // Called from initAdapter only after mList has been created, so the list passed in is not
        // null.
        return new VideoListAdapter(getActivity(), mList);
    }

    public GridLayoutManager getGridLayoutManager() {
        // One column by default, so each video takes a full row.
        return new GridLayoutManager(getActivity(), 1);
    }

    public ArrayList<ThumbImageBean> getThumbArray() {
        ArrayList<ThumbImageBean> list = new ArrayList<ThumbImageBean>();
        // A single size entry: the screen width held in mApp by 196.
        list.add(new ThumbImageBean(mApp.screenWithDip, 196));
        return list;
    }

    @Override
    public abstract void reqList();

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initAdapter() {
        // mList is created here, so it is null until initAdapter runs and must not be used before
        // then.
        mList = new ArrayList<VideoBean>();
        mAdapter = getVideoListAdapter();
        mAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(getGridLayoutManager());
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
        reqList();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions outside the list are ignored instead of throwing.
        if (position < 0 || position >= mList.size()) {
            return;
        }
        VideoBean video = mList.get(position);
        Tools tools = Tools.getInstance(getActivity());
        if (view.getId() == R.id.video_info || view.getId() == R.id.video_setting) {
            tools.showMenuPop(getActivity(), view, video);
        } else {
            reqVideoLog(video);
            tools.NoCheckNetwork(getActivity(), video, view.getId() == R.id.btn_3Dplay, false);
        }
    }

    /**
     * 按当前位置 (JBHApplication 里的经纬度) 计算每个视频的距离 (米) 和方向
     */
    protected void cacalDis() {
        Location current = new Location("network");
        current.setLatitude(mApp.latitude);
        current.setLongitude(mApp.longitude);
        for (VideoBean v : mList) {
            Location l = new Location("network");
            l.setLatitude(v.getLatitude());
            l.setLongitude(v.getLongitude());
            // distanceTo gives the distance in metres between the two points; the "network"
            // provider name only labels these Location objects.
            v.setDistance(l.distanceTo(current));
            v.setDirection((float) JBHUtils.getHeadingBetten(current, l));
        }
    }
}
