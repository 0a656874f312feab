/*
 * Shows a vertical list of channels, each carrying a video, and reacts to taps on the parts of
 * each row. The base class calls initAdapter, which sets up the device location, list and adapter.
 * After that, reqList fetches the channels, keeps those with a video, gives each video its
 * distance and heading from the device, and redraws. Taps on a row can open the channel's own
 * screen, start playback of the whole video list at that row, or subscribe. A successful subscribe
 * tells the registered listener and reloads the list.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.ChannelListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseListFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.ChannelAdapter;

import java.util.ArrayList;

public class ChannelFragment extends BaseListFragment {

    /**
     * Backs the adapter directly, so a row position from onItemClick indexes this list. It is only
     * refilled in place and never replaced.
     */
    ArrayList<Channel> mList;
    ChannelAdapter mAdapter;

    /**
     * Built once in initAdapter from the app's stored latitude and longitude. Later changes to
     * those values are not picked up until initAdapter runs again.
     */
    Location currentLocation;

    public static ChannelFragment newInstance() {
        ChannelFragment fragment = new ChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initViews() {
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initAdapter() {
        // The location must exist before any response reaches cacalDis, so it is set up here along
        // with the list and adapter.
        currentLocation = new Location("network");
        currentLocation.setLatitude(mApp.latitude);
        currentLocation.setLongitude(mApp.longitude);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mList = new ArrayList<>();
        mAdapter = new ChannelAdapter(getActivity(), mList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }

    /**
     * Android's Location.distanceTo gives meters, so each video's distance is stored in meters.
     * The heading runs from the device location to the video. Entries with no video are skipped,
     * though reqList has already filtered those out.
     */
    protected void cacalDis() {
        for (Channel channel : mList) {
            if (channel.getVideo() != null) {
                Location location = new Location("network");
                location.setLatitude(channel.getVideo().getLatitude());
                location.setLongitude(channel.getVideo().getLongitude());

                channel.getVideo().setDistance(location.distanceTo(currentLocation));
                channel.getVideo().setDirection((float) JBHUtils.getHeadingBetten(currentLocation, location));
            }
        }
    }

    public ArrayList<ThumbImageBean> getThumbArray() {
        ArrayList<ThumbImageBean> list = new ArrayList<ThumbImageBean>();
        // The thumbnail width is twice screenWithDip and the height is fixed at 330; for example,
        // a screenWithDip of 360 asks for 720 by 330.
        list.add(new ThumbImageBean(mApp.screenWithDip * 2, 330));
        return list;
    }

    @Override
    protected void reqList() {
        // Passes the arguments 0 and 1000 along with the single thumbnail size. The whole result
        // replaces the list on each call.
        mRequestService.createChannelListRequest(getActivity(), 0, 1000, getThumbArray(), new JBHResponseListener<ChannelListResponse>() {
            @Override
            public void onResponse(ChannelListResponse response) {
                // Runs before the success check, so an unsuccessful response also ends the
                // refresh.
                onSuccess();
                if (response.isSuccess()) {
                    // Cleared only on success; if the response has a null list, the screen redraws
                    // empty.
                    mList.clear();
                    if (response.getList() != null) {
                        for (Channel ch : response.getList()) {
                            // Channels without a video are dropped, which keeps every later
                            // getVideo() call on mList non-null.
                            if (ch.getVideo() != null) mList.add(ch);
                        }

                        cacalDis();
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                onFailed();
                handleError(error);
            }
        });
    }

    public void subs(final Channel channel) {
        mRequestService.createSubscribeRequest(getActivity(), channel.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                onSuccess();
                if (response.isSuccess()) {
                    showToast(getString(R.string.channelFragment_subscribed));
                    // The flag is set on the tapped object, and notifyDataSetChanged shows it at
                    // once. This happens before the reload started by reqList replaces the list.
                    channel.setSubscribed(true);

                    if (channelFragmentChangeListener != null)
                        channelFragmentChangeListener.onChannelChanged(ChannelFragment.this, channel);

                    reqList();

                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                onFailed();
                handleError(error);
            }
        });
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Read before the switch, so a position outside mList throws even for view ids that are
        // ignored.
        final Channel channel = mList.get(postion);

        switch (view.getId()) {
            case R.id.channel_title:
            case R.id.image_avatar:
                FragmentContainerActivity.launch(getActivity(), ChannelVideoFragment.class, ChannelVideoFragment.getFragmentArgs(channel));

                break;
            case R.id.btn_play:
                // The first flag picks 3D playback and the second loop playback; loop playback is
                // always off from this screen.
                checkNetwork(mList.get(postion).getVideo(), false, false);
                break;
            case R.id.btn_3Dplay:
                checkNetwork(mList.get(postion).getVideo(), true, false);
                break;
            case R.id.subs_button:
                subs(channel);
                break;
            default:
                break;
        }
    }

    private void checkNetwork(VideoBean video, boolean is3D, boolean isLoop3D) {
        // Playback starts only if SettingUtils allows it under the current network. Otherwise
        // nothing happens here.
        boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
        if (playOrNet) {
            playVideo(video, is3D, isLoop3D);
        }

    }

    /**
     * Null until setChannelFragmentChangeListener is called; subs checks for null before using it.
     */
    OnChannelFragmentChangeListener channelFragmentChangeListener;

    public void playVideo(VideoBean video, boolean is3D, boolean isLoop3D) {
        reqVideoLog(video);

        // The player gets the videos of every channel in list order. currentIndex is the tapped
        // video's position in that list, found by indexOf. It is -1 if the video is not in mList.
        ArrayList<VideoBean> list = new ArrayList<>();
        for (Channel bean : mList) {
            list.add(bean.getVideo());
        }

        LibraryUtil.initData(getActivity(), "QualeRex");
        Config.saveDefaultOrientation(getActivity().getWindow());
        Config.instance().getString("info.uniqueIdentifier");
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        // The mediaFile extra is always this fixed path on external storage, whichever video is
        // played.
        String mediaFilePath = Environment.getExternalStorageDirectory()
                + "/QualeRex/video.mp4";
        intentVideo.putExtra("mediaFile", mediaFilePath);

        intentVideo.putExtra("videoList", list);
        intentVideo.putExtra("currentIndex", list.indexOf(video));
        intentVideo.putExtra("ImageUrl", video.getImageUrl());
        intentVideo.putExtra("isLoop3D", isLoop3D);
        intentVideo.putExtra("is3D", is3D);
        startActivity(intentVideo);
    }

    @Override
    public void reqVideoLog(VideoBean video) {
        mRequestService.createVideoLogRequest(getActivity(), video.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    public OnChannelFragmentChangeListener getChannelFragmentChangeListener() {
        return channelFragmentChangeListener;
    }

    public void setChannelFragmentChangeListener(OnChannelFragmentChangeListener channelFragmentChangeListener) {
        this.channelFragmentChangeListener = channelFragmentChangeListener;
    }
}
