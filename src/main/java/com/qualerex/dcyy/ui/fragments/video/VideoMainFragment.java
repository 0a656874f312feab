/*
 * Shows a server-supplied list of videos in a pull-to-refresh list and annotates each entry with
 * its distance and heading from the user's location. reqList runs on every onResume and refills
 * the shared mList in place, then recomputes distances before notifying the adapter.
 * onLocationChanged updates the shared currentLocation and recomputes the same values. Taps either
 * open a popup menu (like, favorite, comment, download, share) or pass through checkNetwork to
 * launch the player activity with the whole list and the chosen index. The options menu leads to
 * search or to looping 3D playback starting from the first video.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.dao.VideoCacheDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.services.DownloadHelper;
import com.qualerex.dcyy.share.PlatformActionListener;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.main.PulluploadFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoRecommendAdater;

import java.util.ArrayList;

public class VideoMainFragment extends PulluploadFragment {
    public static final JBHLogger logger = JBHLogger.getLogger(VideoMainFragment.class);
    /**
     * mList is created in initAdapter and handed to the adapter's constructor; reqList only clears
     * and refills it and never reassigns it, so the list given to the adapter stays the one being
     * filled.
     */
    protected VideoRecommendAdater mAdapter;
    protected ArrayList<VideoBean> mList;

    /**
     * Attaches an empty argument Bundle; onCreate reads no values from it.
     */
    public static VideoMainFragment newInstance() {
        VideoMainFragment fragment = new VideoMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public VideoMainFragment() {
        // Required empty public constructor
    }

    @Override
    protected String getTitle() {
        return null;
    }

    /**
     * A Location's latitude and longitude start at 0.0, so any distances computed before the first
     * fix arrives are measured from that point.
     */
    Location currentLocation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onResume runs, so cacalDis and onLocationChanged never see a null
        // location.
        currentLocation = new Location("network");
        if (getArguments() != null) {
        }
        // Subclasses can override isShowOptionMenu to suppress the search/switch menu inflated in
        // onCreateOptionsMenu.
        setHasOptionsMenu(isShowOptionMenu());
    }

    public boolean isShowOptionMenu() {
        return true;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initAdapter() {
        mList = new ArrayList<>();
        // The adapter comes from an overridable factory, so subclasses can swap the row layout
        // while keeping the same backing list.
        mAdapter = getVideoRecommendAdater();
        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
    }

    public VideoRecommendAdater getVideoRecommendAdater() {
        VideoRecommendAdater adapter = new VideoRecommendAdater(getActivity().getBaseContext(), mList);
        return adapter;
    }

    @Override
    public void onItemClick(View view, int postion) {
        Log.d("VideoListFragment", "onItemClick postion:" + postion);
        // Negative positions, such as -1, are ignored.
        if (postion > -1) {
            // The info and setting views open the popup, the 3D button plays in 3D, and any other
            // view plays normally; isLoop3D is false on every path here.
            if (view.getId() == R.id.video_info || view.getId() == R.id.video_setting) {
                showMenuPop(view, postion);
            } else if (view.getId() == R.id.btn_3Dplay) {
                checkNetwork(mList.get(postion), true, false);
            } else {
                checkNetwork(mList.get(postion), false, false);
            }
        }
    }

    /**
     * Titles for like and favorite are chosen from the video's current flags, so the menu offers
     * the opposite action.
     */
    public void showMenuPop(View view, final int postion) {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_video_pop, popup.getMenu());
        MenuItem itemStore = popup.getMenu().findItem(R.id.action_store);
        MenuItem itemLike = popup.getMenu().findItem(R.id.action_like);
        if (mList.get(postion).isLiked()) {
            itemLike.setTitle(getString(R.string.str_like_cancel));
        } else {
            itemLike.setTitle(getString(R.string.str_like));
        }
        if (mList.get(postion).isFavorited()) {
            itemStore.setTitle(getString(R.string.str_favorite_cancel));
        } else {
            itemStore.setTitle(getString(R.string.str_favorite));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Reads mList at click time, not when the popup was built, so the index is
                // resolved against whatever the list holds then.
                if (item.getItemId() == R.id.action_like) {
                    reqLike(mList.get(postion));
                } else if (item.getItemId() == R.id.action_store) {
                    reqFavorite(mList.get(postion));
                } else if (item.getItemId() == R.id.action_comment) {
                    comment(mList.get(postion));
                } else if (item.getItemId() == R.id.action_download) {
                    download(mList.get(postion));
                } else if (item.getItemId() == R.id.action_share) {
                    share(mList.get(postion));
                }
                // Returning true for every item marks the click as handled.
                return true;
            }
        });
        popup.show();
    }

    protected void cacalDis(){
        // For each video, builds a Location from its coordinates; distanceTo gives meters from the
        // current location, and the heading is computed with currentLocation as the first argument
        // and the video's location as the second.
        for(VideoBean v:mList){
            Location l=new Location("network");
            l.setLatitude(v.getLatitude());
            l.setLongitude(v.getLongitude());
            v.setDistance(l.distanceTo(currentLocation));
            v.setDirection((float) JBHUtils.getHeadingBetten(currentLocation, l));
        }
    }

    @Override
    public void reqList() {
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                // mList is null only before initAdapter runs; a response arriving earlier is
                // dropped.
                if (mList != null) {
                    // onSuccess is called for any delivered response, even when isSuccess is
                    // false.
                    onSuccess();
                    if (response.isSuccess()) {
                        if (response.getList() != null) {
                            // Clear then addAll replaces the contents; a successful response with
                            // a null list keeps the old entries and only refreshes.
                            mList.clear();
                            mList.addAll(response.getList());
                            // Distances are filled in before the notify, so rows show them on the
                            // first redraw.
                            cacalDis();
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    Log.d("testResponse", "VideoSearchListResponse");
                }
            }

            @Override
            public void onError(JBHError error) {
                onFailed();
                handleError(error);
            }
        });
    }

    public void reqFavorite(final VideoBean videoBean) {
        // The request carries the current flag (the service treats true as cancel). The
        // local flag is flipped only after the server reports success, and errors leave it
        // unchanged.
        mRequestService.createFavoriteRequest(getActivity(), videoBean.getId(), videoBean.isFavorited(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // Example: isFavorited false sends false; on success the flag becomes true and the
                // "favorited" toast is shown. A failed response changes nothing.
                if (response.isSuccess()) {
                    videoBean.setFavorited(!videoBean.isFavorited());
                    if (videoBean.isFavorited()) {
                        showToast("已收藏");
                    } else {
                        showToast("已取消收藏");
                    }
                }
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    public void reqLike(final VideoBean videoBean) {
        // Same pattern as reqFavorite: send isLiked, then flip the flag only on
        // success.
        mRequestService.createVideoLikeRequest(getActivity(), videoBean.getId(), videoBean.isLiked(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                if (response.isSuccess()) {
                    // Example: isLiked true sends true; on success the flag becomes false and the
                    // "like cancelled" toast is shown.
                    videoBean.setLiked(!videoBean.isLiked());
                    if (videoBean.isLiked()) {
                        showToast("已赞");
                    } else {
                        showToast("已取消赞");
                    }
                }
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    @Override
    public void reqVideoLog(final VideoBean video) {
        // Records a view of the video on the server; both callbacks ignore the outcome, so
        // playback never waits for it.
        mRequestService.createVideoLogRequest(getActivity(), video.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }

    public void playVideo(VideoBean video, boolean is3D, boolean isLoop3D) {
        // The view is logged before the player starts, so it is recorded even if the activity
        // fails to launch.
        reqVideoLog(video);
        LibraryUtil.initData(getActivity(), "QualeRex");
        Config.saveDefaultOrientation(getActivity().getWindow());
        // The string returned here is not kept.
        Config.instance().getString("info.uniqueIdentifier");
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        String string1 = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
        intentVideo.putExtra("mediaFile", string1);

        // The whole list goes through the Serializable overload, so each VideoBean is serialized
        // with it; indexOf gives -1 if the video is no longer in mList.
        intentVideo.putExtra("videoList", mList);
        intentVideo.putExtra("currentIndex", mList.indexOf(video));
        intentVideo.putExtra("isLoop3D", isLoop3D);
        intentVideo.putExtra("is3D", is3D);
        startActivity(intentVideo);
    }

    public void comment(final VideoBean video) {
        // Opens the comment screen in a container activity, with arguments built from the video.
        FragmentContainerActivity.launch(this, VideoCommentFragment.class, VideoCommentFragment.getFragmentArgs(video));
    }

    protected void download(VideoBean video) {
        // Nothing is queued unless the network-on-playing setting allows it.
        boolean playOrNot = SettingUtils.checkNetworkOnPlaying(getActivity());
        if (playOrNot) {
            VideoCacheBean cacheBean = VideoCacheBean.getVideoCacheBean(video);
            VideoCacheDao dao = new VideoCacheDao(getActivity());
            // De-duplicates by video id: a second tap on the same video finds the stored row and
            // only shows the "already added" toast.
            final VideoCacheBean temp = dao.queryById(cacheBean.getVideoId());
            if (temp != null) {
                showToast("视频已经添加进任务");
            } else {
                // The row is stored before the download starts, so a later tap is caught by the
                // lookup above.
                dao.add(cacheBean);
                DownloadHelper.startDownload(getActivity(), cacheBean);
                showToast("添加进下载列表");
            }
        }
    }

    /**
     * Holds the most recently created share dialog.
     */
    PlatformActionListener.ShareDialog mShareDialog;

    public void share(final VideoBean video) {
        //1.视频标题 2.视频描述 3.视频链接 4.视频缩略图
        ShareParams sp = new ShareParams();
        sp.title = video.getTitle();
        // The description is a fixed promotional sentence followed by the title; the link ends
        // with the video id.
        sp.content = "分享了一个360°全景视频,使用到此一游APP观看效果更佳" + video.getTitle();
        sp.url = "http://203.0.113.10/Video/Detail/" + video.getId();
        sp.imagePath = video.getImageUrl();
        PlatformActionListener.ShareDialog shareDialog = new PlatformActionListener.ShareDialog(getActivity(), sp);
        this.mShareDialog = shareDialog;
        shareDialog.show();
        // The click listener is attached after show().
        shareDialog.setOnShareItemClickListener(new PlatformActionListener.ShareDialog.OnShareItemClickListener() {

            @Override
            public void onShareItemClick(int action) {
                // 统计分享
                mRequestService.createShareRequest(getActivity(), video.getId(), new JBHResponseListener<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse response) {

                    }

                    @Override
                    public void onError(JBHError error) {

                    }
                });
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("VideoListFragment", "mRequestService :" + mRequestService);
        // Runs on every resume, including returning from the player or comment screens, so flags
        // and distances are refreshed each time.
        reqList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_video_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.aciton_search) {
            toSearchVideoPage();
            return true;
        } else if (id == R.id.aciton_switch) {
            // Starts looping 3D playback from the first video; an empty or null list shows a toast
            // instead.
            if (mList != null && mList.size() > 0) {
                checkNetwork(mList.get(0), true, true);
            } else {
                Toast.makeText(getActivity(), "视频列表为空", Toast.LENGTH_LONG).show();
            }
        }
        // Search returns true directly; switch and other items fall through to the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

    protected void toSearchVideoPage() {
        FragmentContainerActivity.launch(this, SearchVideoFragment.class, null);
    }

    private void checkNetwork(VideoBean video, boolean is3D, boolean isLoop3D) {
        // Playback happens only when the network-on-playing setting allows it; otherwise the tap
        // has no effect here.
        boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
        if (playOrNet) {
            playVideo(video, is3D, isLoop3D);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null location is ignored and the previous position is kept.
        if (location != null) {
            currentLocation.setLatitude(location.getLatitude());
            currentLocation.setLongitude(location.getLongitude());
            // stopLocation is called as soon as one fix is applied.
            stopLocation();
            // mList and mAdapter are null until initAdapter runs, so a fix arriving earlier only
            // updates currentLocation.
            if (mList != null && mAdapter != null) {
                cacalDis();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A non-static inner class, so it needs a VideoMainFragment instance to be created.
     */
    public class MarginDecoration extends RecyclerView.ItemDecoration {
        private int margin;

        public MarginDecoration(Context context) {
            // The dimension is resolved to pixels once, at construction.
            margin = context.getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        }

        @Override
        public void getItemOffsets(Rect outRect,
                                   View view,
                                   RecyclerView parent,
                                   RecyclerView.State state) {
            // The same margin goes on all four sides; if it resolves to 16px, adjacent items end
            // up 32px apart.
            outRect.set(margin, margin, margin, margin);
        }
    }

}
