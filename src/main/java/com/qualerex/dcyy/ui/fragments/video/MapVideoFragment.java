/*
 * Lists videos for one country in the list view provided by BaseListFragment, with a row that
 * loads more and taps that play. onCreate reads the country id from the countid argument; every
 * onResume calls reqList, which asks for page 1 of 10 and replaces mList when the response has
 * items. loadMore appends the page at pageIndex, which a successful reqList leaves at 2. Tapping a
 * video checks the network setting, then either starts the player with the whole list and the
 * tapped index or, when there is no current user, offers to sign out to the splash screen.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseListFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.VideoMapAdapter;

import java.util.ArrayList;

/**
 * 视频模块 每个视频点
 */
public class MapVideoFragment extends BaseListFragment {

    /**
     * Adapter over mList; both are created in initAdapter and mList is changed in place
     * afterwards.
     */
    VideoMapAdapter mAdapter;
    ArrayList<VideoBean> mList;
    ArrayList<VideoBean> delList = new ArrayList<>();

    /**
     * Same key that getFragmentArgs writes, which onCreate reads back.
     */
    public static final String ARG_INDEX = "countid";

    int mCountryId;


    /**
     * Builds the arguments that carry the country id read in onCreate.
     */
    public static FragmentArgs getFragmentArgs(int countryid) {
        FragmentArgs args = new FragmentArgs();
        args.add("countid", countryid);
        return args;
    }

    /**
     * Next page to request. reqList() sends 1 and leaves 2 after a successful response.
     */
    private int pageIndex = 1;

    /**
     * The bundle is empty, so getInt finds no country id and mCountryId stays 0.
     */
    public static MapVideoFragment newInstance() {
        MapVideoFragment fragment = new MapVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MapVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mCountryId = getArguments().getInt(ARG_INDEX);
        }
    }

    @Override
    protected String getTitle() {
        return "";
    }

    @Override
    protected void initAdapter() {

        mList = new ArrayList<>();
        mAdapter = new VideoMapAdapter(getActivity().getBaseContext(), mList);
        mAdapter.setItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initViews() {
        setTitle(getString(R.string.str_video));
    }

    @Override
    public void onResume() {
        super.onResume();
        reqList();
    }

    /**
     * One thumbnail size, 180 by 150, sent in the request header of both list requests.
     */
    public ArrayList<ThumbImageBean> getThumbArray() {
        ArrayList<ThumbImageBean> list = new ArrayList<>();
        list.add(new ThumbImageBean(180, 150));
        return list;
    }

    @Override
    protected void reqList() {

        // Every reload starts again from page 1.
        pageIndex = 1;
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setCountryId(mCountryId);
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(10);
        ArrayList<ThumbImageBean> tlist = getThumbArray();
        reqBody.getHeader().setThumbnailSizeList(tlist);

        mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                if (response.isSuccess()) {
                    // Raised on any successful response, even an empty one, so an empty first page
                    // still moves loadMore on to page 2.
                    pageIndex++;
                }
                onSuccess();
                // A failed or empty response keeps the rows already shown.
                if (response.isSuccess() && response.getList() != null && response.getList().size() > 0) {

                    mList.clear();
                    mList.addAll(response.getList());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(JBHError error) {
                onFailed();
            }
        });

    }

    /**
     * Logs the view before opening the player; LibraryUtil and Config are set up first, then
     * JPlayVideoActivity gets a fixed file path under external storage, the whole list and the
     * tapped video's position.
     */
    public void playVideo(VideoBean video) {
        reqVideoLog(video);

        LibraryUtil.initData(getActivity(), "QualeRex");

        Config.saveDefaultOrientation(getActivity().getWindow());
        Config.instance().getString("info.uniqueIdentifier");
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        String string1 = Environment.getExternalStorageDirectory() + "/QualeRex/" + "video" + ".mp4";
        intentVideo.putExtra("mediaFile", string1);
        intentVideo.putExtra("videoList", mList);
        // indexOf gives -1 when the video is not in mList.
        intentVideo.putExtra("currentIndex", mList.indexOf(video));
        startActivity(intentVideo);
    }


    @Override
    public void onItemClick(View view, int postion) {

        // The more row has its own id, and any other id is treated as a video tap at that
        // position.
        switch (view.getId()) {

            case R.id.txt_more_info:
                loadMore();
                break;
            default:
                // When this check returns false nothing is played.
                boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                if (playOrNet) {
                    if (mCurrentUser != null) {
                        playVideo(mList.get(postion));
                    } else {
                        exitAppDialog();
                    }
                }
                break;
        }


    }

    private void loadMore() {
        showProgressDialog(getString(R.string.momentsSendFragment_load_data));
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setCountryId(mCountryId);
        // Follows reqList, which leaves pageIndex at 2; each successful call here adds one more.
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(10);
        ArrayList<ThumbImageBean> tlist = getThumbArray();
        reqBody.getHeader().setThumbnailSizeList(tlist);
        mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                dismissProgressDialog();
                onSuccess();
                if (response.isSuccess()) {
                    // Raised before the empty check, so a page with no items still moves the
                    // counter on.
                    pageIndex++;
                    if (response.getList() != null && response.getList().size() > 0) {
                        mList.addAll(response.getList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty successful page keeps the list as is and only shows a toast.
                        showToast(getString(R.string.java_no_more_data));
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                onFailed();
            }
        });
    }

    /**
     * 匿名用户登录提示框
     */
    public void exitAppDialog() {


        // Confirming calls exitLogin; cancelling, a back press or a touch outside closes the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.str_dialog_need_login);

        builder.setTitle(R.string.str_dialog_title);

        builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitLogin();
            }
        });

        builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog,
                                int which) {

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
        // Clears the stored token and the saved user records before returning to the splash
        // screen.
        JBHPreferenceUtil.clearUserToken(getActivity());
        mUserDao.deleteAll();
        ActivityUtils.launchSplash(getActivity());
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_image_edit, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The delete item is marked handled here; all other items go to the superclass.
        if (id == R.id.action_delete) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
