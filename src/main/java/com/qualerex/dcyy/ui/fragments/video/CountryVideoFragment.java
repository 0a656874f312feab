/*
 * Shows videos grouped by country in an expandable list, with one group per country and that
 * country's videos as children. Once the activity exists, the country groups are requested.
 * Expanding a group fetches page 1 of its videos, and the adapter's click callback appends further
 * pages. The fields videoArea, num, pageIndex and mList are shared by these paths and always
 * reflect the group most recently expanded. Tapping a video sends a logged-in user to the player
 * with that group's list, and asks anyone else to log in.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.entity.VideoArea;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.bean.response.VideoStatResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.CountryAdapter;

import java.util.ArrayList;

/**
 * description:按国家分类
 */
public class CountryVideoFragment extends BaseFragment implements View.OnClickListener {

    public static final JBHLogger logger = JBHLogger.getLogger(CountryVideoFragment.class);
    /**
     * The user's position, read from mApp once in onCreate, so later changes to
     * mApp.latitude/longitude are not seen. Every video's distance and heading is measured from
     * this point.
     */
    Location currentLocation;
    private CountryAdapter mAdapter;
    private ExpandableListView mExpandableListView;
    /**
     * The same instance is handed to CountryAdapter, so it is cleared and refilled in place rather
     * than reassigned before notifyDataSetChanged.
     */
    private ArrayList<VideoArea> mGroupList;
    /**
     * A flat copy of one group's videos, used for the distance pass and sent whole to the player.
     */
    private ArrayList<VideoBean> mList;

    /**
     * The last group expanded and its position; onClick passes both to loadMore.
     */
    VideoArea videoArea = null;
    int num = 0;
    /**
     * The next page to request for the current group.
     */
    int pageIndex = 1;

    public static CountryVideoFragment newInstance() {
        CountryVideoFragment fragment = new CountryVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the coordinates matter here; the provider string is just the tag Location requires.
        currentLocation = new Location(LocationManager.NETWORK_PROVIDER);
        currentLocation.setLatitude(mApp.latitude);
        currentLocation.setLongitude(mApp.longitude);
        if (getArguments() != null) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.country_video_fragment, container, false);
        mExpandableListView = (ExpandableListView) view.findViewById(R.id.expandableListView);
        mGroupList = new ArrayList<>();
        mAdapter = new CountryAdapter(mGroupList, getActivity());
        mList = new ArrayList<>();

        mExpandableListView.setAdapter(mAdapter);
        // A null indicator hides the default expand arrow.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // This runs before the list toggles the group, so "not expanded" means this tap is
                // opening it. Collapsing sends no request.
                boolean isGroupExpanded = mExpandableListView.isGroupExpanded(groupPosition);

                if (!isGroupExpanded) {
                    videoArea = mGroupList.get(groupPosition);
                    num = groupPosition;
                    reqList(videoArea.getCountryId(), num);
                }
                // Returning false lets ExpandableListView do its own expand or collapse.
                return false;
            }
        });
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (mCurrentUser != null){
                    // mList holds the last expanded country's videos; the tapped group's list is
                    // put there so childPosition and the player's list are that group's.
                    mList.clear();
                    mList.addAll(mGroupList.get(groupPosition).getChildList());
                    // Because mList now holds this group's children, childPosition indexes
                    // straight into it.
                    checkNetwork(mList.get(childPosition), false, false);
                }else{
                    // With no logged-in user, the login dialog replaces playback.
                    exitAppDialog();
                }
                return false;
            }
        });
        // The adapter reports clicks back to onClick, which loads the next page.
        mAdapter.setmClick(CountryVideoFragment.this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Waits until the activity exists, because the request and the dialog both use
        // getActivity().
        reqCountryList();
    }

    /**
     * 请求国家分类列表
     */
    public void reqCountryList () {
        showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
        mRequestService.createVideoStatRequest(getActivity(), new JBHResponseListener<VideoStatResponse>() {
            @Override
            public void onResponse(VideoStatResponse response) {
                dismissProgressDialog();
                // On failure or error the dialog is dismissed and the existing groups stay as they
                // were.
                if (response.isSuccess()) {
                    mGroupList.clear();
                    mGroupList.addAll(response.getAreaVideoStat());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
            }
        });
    }

    public void reqList (int countryId, final int num) {
        // Each country starts again from page 1; a successful response then advances so the next
        // loadMore asks for page 2.
        pageIndex = 1;
        showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setCountryId(countryId);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(10);
        // Asks the server for thumbnails in the sizes from getThumbArray.
        reqBody.getHeader().setThumbnailSizeList(getThumbArray());
        mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                // pageIndex advances on every successful response, even an empty one.
                if (response.isSuccess()) {
                    pageIndex++;
                }
                dismissProgressDialog();
                // A failed or empty page leaves the group's old children and mList untouched.
                if (response.isSuccess() && response.getList()!= null && response.getList().size() > 0) {
                    // Clears the old children, then swaps in the new list, so the group shows only
                    // page 1.
                    mGroupList.get(num).getChildList().clear();
                    mGroupList.get(num).setChildList(response.getList());
                    mList.clear();
                    mList.addAll(response.getList());
                    // Distances are filled in before the adapter redraws, so the rows show them at
                    // once.
                    cacalDis();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Builds two thumbnail sizes from the screen width in dip. For example, a width of 360 gives
     * 688 by 320 and 348 by 196.
     */
    public ArrayList<ThumbImageBean> getThumbArray() {
        ArrayList<ThumbImageBean> list = new ArrayList<>();
        list.add(new ThumbImageBean((mApp.screenWithDip - 16) * 2, 320));
        list.add(new ThumbImageBean(mApp.screenWithDip - 12, 196));
        return list;
    }

    /**
     * "Sure" logs the user out through exitLogin. Cancel, back or a touch outside only closes the
     * dialog.
     */
    public void exitAppDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.str_dialog_need_login);
        builder.setTitle(R.string.str_dialog_title);
        builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                exitLogin();
            }
        });
        builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void exitLogin() {
        // Drops the saved token and every stored user, then restarts at the splash screen, so the
        // next launch starts logged out.
        JBHPreferenceUtil.clearUserToken(getActivity());
        mUserDao.deleteAll();
        ActivityUtils.launchSplash(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.countryVideoFragment_recommend_countris));
    }

    private void checkNetwork(VideoBean video, boolean is3D, boolean isLoop3D) {
        // Playback goes ahead only when SettingUtils reports true; otherwise this method does
        // nothing more.
        boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
        if (playOrNet) {
            playVideo(video, is3D, isLoop3D);
        }
    }
    /**
     * 跳转视频播放界面
     */
    public void playVideo (VideoBean video, boolean is3D, boolean isLoop3D) {
        // The view is logged before the player opens, whether or not playback later succeeds.
        reqVideoLog(video);
        LibraryUtil.initData(getActivity(), "QualeRex");
        Config.saveDefaultOrientation(getActivity().getWindow());
        Config.instance().getString("info.uniqueIdentifier");

        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);

        // The same external-storage path is passed for every video.
        String mediaPath = Environment.getExternalStorageDirectory()
                + "/QualeRex/video.mp4";
        intentVideo.putExtra("mediaFile", mediaPath);
        intentVideo.putExtra("videoList", mList);
        // The player gets the whole list plus the tapped video's position. The bean came from
        // mList, so indexOf finds it.
        intentVideo.putExtra("currentIndex", mList.indexOf(video));
        intentVideo.putExtra("isLoop3D", isLoop3D);
        intentVideo.putExtra("is3D", is3D);
        intentVideo.putExtra("isUser", false);
        startActivity(intentVideo);
    }

    /**
     * 计算视频与用户之间的距离与方向
     */
    protected void cacalDis() {
        // Recomputes every entry in mList, including ones computed earlier, whenever a page is
        // added.
        for (VideoBean v : mList) {
            Location l = new Location(LocationManager.NETWORK_PROVIDER);
            l.setLatitude(v.getLatitude());
            l.setLongitude(v.getLongitude());
            // Location.distanceTo gives metres between this video and the user.
            v.setDistance(l.distanceTo(currentLocation));  // 计算距离
            v.setDirection((float) JBHUtils.getHeadingBetten(currentLocation, l)); // 计算朝向
        }
    }

    @Override
    public void onClick(View v) {
        // Continues paging the group most recently expanded, using the id and position saved in
        // onGroupClick.
        loadMore(videoArea.getCountryId(), num);
    }

    /**
     * 加载更多
     * @param countryId 国家id
     * @param num   第几个国家行
     */
    private void loadMore(int countryId, final int num) {
        showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setCountryId(countryId);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(10);
        reqBody.getHeader().setThumbnailSizeList(getThumbArray());
        mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                dismissProgressDialog();
                // pageIndex advances only on success, so after an error the same page is requested
                // again. A successful empty page still advances it and shows the no-more-data
                // toast.
                if (response.isSuccess()) {
                    pageIndex++;
                    if (response.getList() != null && response.getList().size() > 0) {
                        mGroupList.get(num).getChildList().addAll(response.getList());
                        mList.addAll(response.getList());
                        cacalDis();
                        mAdapter.notifyDataSetChanged();
                    } else {
                        showToast(getString(R.string.java_no_more_data));
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
            }
        });
    }
}
