/*
 * Shows one channel's videos in a two-column grid, sorted by upload date or by view count
 * depending on videoType. reqList builds a request for the channel with a total-count flag, the
 * thumbnail size and the sort fields, then sends it. On success with a list it replaces mList,
 * works out distances through the base class's cacalDis and redraws. Both success and error end
 * the refresh and dismiss the progress dialog.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.request.VideoByChannelReqBody;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoListAdapter;

import java.util.ArrayList;

public class ChannelVideoListFragment extends VideoListFragment {
    /**
     * 0 sorts by upload date; any other value sorts by view count.
     */
    public int videoType;
    public Channel channel;

    public static ChannelVideoListFragment newInstance() {
        ChannelVideoListFragment fragment = new ChannelVideoListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From the arguments getItem fills, which a page restored from saved state gets back too.
        channel = (Channel) getArguments().getSerializable("channel");
        videoType = getArguments().getInt("videoType");
    }

    @Override
    public boolean isShowOptionMenu() {
        return false;
    }

    @Override
    public VideoListAdapter getVideoListAdapter() {
        // The adapter is built over the base class's mList, so clearing and refilling mList in
        // reqList is what the grid shows.
        VideoListAdapter mAdapter = new VideoListAdapter(getActivity().getBaseContext(), mList);
        mAdapter.setAdapterType(1);
        return mAdapter;
    }

    @Override
    public GridLayoutManager getGridLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        return manager;
    }

    @Override
    public ArrayList<ThumbImageBean> getThumbArray() {
        ArrayList<ThumbImageBean> list = new ArrayList<ThumbImageBean>();
        // The width is screenWithDip minus 12 and the height is fixed at 196; for example, a
        // screenWithDip of 360 asks for 348 by 196.
        list.add(new ThumbImageBean(mApp.screenWithDip - 12, 196));
        return list;
    }

    @Override
    public void reqList() {
        VideoByChannelReqBody reqBody = new VideoByChannelReqBody(getActivity());
        reqBody.setChannelId(channel.getId());
        reqBody.setReturnTotalCount(true);
        reqBody.getHeader().setThumbnailSizeList(getThumbArray());

        // Exactly one sort field gets -1 and the other 0. Type 0 sets upload date to -1, and any
        // other type sets view count to -1.
        if (videoType == 0) {
            reqBody.setOrderByUploadDate(-1);
            reqBody.setOrderByViewCount(0);
        } else {
            reqBody.setOrderByUploadDate(0);
            reqBody.setOrderByViewCount(-1);
        }

        mRequestService.createVideoByChannelRequest(getActivity(), reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                // A response that arrives when mList is null is dropped early. The refresh is not
                // ended and the progress dialog is not dismissed.
                if (mList == null) return;
                onSuccess();
                dismissProgressDialog();
                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        // Only a non-null list replaces the items. A null list leaves the earlier
                        // items in place and just redraws.
                        mList.clear();
                        mList.addAll(response.getList());
                        cacalDis();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                // The list is left unchanged on error; the error goes to handleError after the
                // refresh and dialog are closed.
                onFailed();
                dismissProgressDialog();
                handleError(error);
            }
        });
    }
}
