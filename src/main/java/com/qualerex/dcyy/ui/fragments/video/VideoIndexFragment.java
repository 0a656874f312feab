/*
 * Shows a header video and two video lists below it, paged from two request services, and keeps
 * each item's distance and bearing from the device up to date. onActivityCreated starts location
 * tracking and calls initData, which resets paging and calls reqList with chaining on. The
 * recommended-list request then starts the first page of the second list from both its success and
 * its error callback. The first item of the first recommended page becomes the header, and
 * total_List merges header, recommended and other items for the menu's switch action. Location
 * fixes recompute distances in place, and the public handler applies like and browse count changes
 * matched by title.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoRecommendReqBody;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.VideoRecommendResponse;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHTimeUtils;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.common.utils.Tools;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.ui.adapters.VideoIndexFragmentAdapter;
import com.qualerex.dcyy.ui.adapters.VideoIndexFragmentAdapter2;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.view.AutoHeightListView;

import java.util.ArrayList;

/**
 * Receives clicks from the header buttons and both "more" buttons, and pull-to-refresh from the
 * swipe layout; both run against the same shared lists and paging fields.
 */
public class VideoIndexFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created in onActivityCreated; onResume, onPause and onDestroyView forward to it, so they
     * rely on onActivityCreated having run first.
     */
    JBHMapLocationManager mJBHMapLocationManager;
    /**
     * Filled lazily by getInstance, which returns the same object on every later call.
     */
    public static VideoIndexFragment videoIndexFragment;
    private ImageView play;
    private ImageView play_3D;
    private ImageView video_image_dir;
    private TextView video_distance, video_source, video_source2, video_source3, video_detail, video_title, video_duration, browser_num_view,
            like_num_view, time;
    private AutoHeightListView sp_listview;
    private AutoHeightListView qt_listview;
    private SimpleDraweeView vido_view, video_avatar, video_avatar3, video_avatar2;
    /**
     * Recommended items after the header was removed, so after the first page it holds one item
     * fewer than were fetched; later pages are appended.
     */
    private ArrayList<VideoBean> mList = new ArrayList<>();
    /**
     * Items from the second list, appended page by page and cleared only by initData.
     */
    private ArrayList<VideoBean> qt_mList = new ArrayList<>();
    /**
     * Rebuilt by initTotal_List as header, then recommended, then other items, and handed whole to
     * the switch action.
     */
    private ArrayList<VideoBean> total_List = new ArrayList<>();
    private LinearLayout video_setting;
    private Tools tools;
    private ImageButton qt_tj_more, sp_tj_more;
    private ScrollView scroll;
    private SwipeRefreshLayout swif;
    private VideoIndexFragmentAdapter spAdapter;
    private VideoIndexFragmentAdapter2 qtAdapter;
    /**
     * Second-list paging starts at page 1 with 10 items; the "more" button adds one to the page
     * index.
     */
    private int qt_pageIndex = 1;
    private int qt_pageSize = 10;
    private ProgressBar sp_pb, qt_pb;
    /**
     * The first recommended request takes 5 items from offset 0; later requests take 10 from an
     * offset that counts the header.
     */
    private int skipCount = 0;
    private int takeCount = 5;
    /**
     * Until the first fix this is a bare Location whose coordinates are 0,0, so early distances
     * are measured from there.
     */
    private Location currentLocation;
    /**
     * Set only when a first page arrives and read by cacalDis; initData clears first_video but not
     * this field.
     */
    private VideoBean headerVideo = null;

    /**
     * Returns the static instance, creating it on the first call only.
     */
    public static VideoIndexFragment getInstance() {
        if (videoIndexFragment == null) {
            videoIndexFragment = new VideoIndexFragment();
        }
        return videoIndexFragment;
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound here, before onActivityCreated starts the requests whose callbacks write
        // to them.
        View view = inflater.inflate(R.layout.fragment_index_video, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is dismissed by the recommended-list success callback or by either callback
        // of the chained second-list request.
        showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
        // Gives setDistance an origin before any fix arrives.
        currentLocation = new Location(LocationManager.NETWORK_PROVIDER);

        mJBHMapLocationManager = new JBHMapLocationManager();

        mJBHMapLocationManager.startLocation();

        mJBHMapLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {
            @Override
            public void onNewLocation(Location location) {
                // A null fix is ignored; a real one is copied to the shared app coordinates,
                // replaces the origin and triggers recalculation of every shown distance.
                if (location != null) {
                    mApp.latitude = location.getLatitude();
                    mApp.longitude = location.getLongitude();
                    currentLocation = location;
                    cacalDis();
                }
            }

            @Override
            public void onLocationFailed() {

            }
        });

        // Loading starts only after the location listener is attached.
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mJBHMapLocationManager.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mJBHMapLocationManager.onActivityPause();
    }

    /**
     * Shared by the first load and pull-to-refresh. Paging resets to skip 0 / take 5 and page 1 of
     * 10, and all three lists are cleared before the request so old items do not mix with the
     * reloaded ones; the adapters that hold them are told at once.
     */
    private void initData() {
        // Cleared so initTotal_List leaves the old header out until a new first page calls
        // initHeadView.
        this.first_video = null;
        qt_pageSize = 10;
        qt_pageIndex = 1;
        skipCount = 0;
        takeCount = 5;
        if (mList != null) {
            mList.clear();
        }
        if (qt_mList != null) {
            qt_mList.clear();
        }
        if (total_List != null) {
            total_List.clear();
        }
        if (spAdapter != null) {
            spAdapter.notifyDataSetChanged();
        }
        if (qtAdapter != null) {
            qtAdapter.notifyDataSetChanged();
        }
        // onClick and the options menu use tools, so they rely on this having run once.
        tools = Tools.getInstance(getActivity());
        // The true flag chains the second list's first page onto this request.
        reqList(skipCount, takeCount, true);
    }

    /**
     * The parameters shadow the fields of the same names: skipCount decides header handling, and
     * iSrequest chains reqtList with the current page fields.
     */
    public void reqList(final int skipCount, int takeCount, final boolean iSrequest) {
        VideoRecommendReqBody reqBody = new VideoRecommendReqBody(getActivity());
        reqBody.setSkipCount(skipCount);
        reqBody.setTakeCount(takeCount);
        reqBody.setReturnTotalCount(true);
        mRequestService.createVideoRecommendReqBody2(reqBody, new JBHResponseListener<VideoRecommendResponse>() {
            @Override
            public void onResponse(VideoRecommendResponse response) {
                if (iSrequest) {
                    // The second-list request is started before this response is handled, and it
                    // is also started from onError, so a failure here does not block the other
                    // list.
                    reqtList(qt_pageIndex, qt_pageSize);
                }
                dismissProgressDialog();
                onSuccess();
                // An unsuccessful response leaves the lists alone but still reaches the
                // total-count check below.
                if (response.isSuccess()) {
                    ArrayList<VideoBean> list = response.getList();
                    if (list != null && !list.isEmpty()) {
                        sp_tj_more.setVisibility(View.VISIBLE);
                        sp_pb.setVisibility(View.GONE);
                        mList.addAll(list);
                        // This reads the first element of the whole mList; on a first page,
                        // initData has just cleared it, so it is the first item fetched.
                        VideoBean video = mList.get(0);
                        if (skipCount == 0) {

                            // the first recommended video is shown as the header, not in the list
                            if (!(getActivity() == null || getActivity().isFinishing())) {
                                initHeadView(video);
                            }
                            headerVideo = video;

                            // A first page of 5 leaves 4 items here, starting with the second item
                            // fetched.
                            mList.remove(0);

                        }

                        // Distances are recomputed for every item, including those from earlier
                        // pages.
                        for (VideoBean v : mList) {
                            setDistance(v);
                        }

                        // A new adapter over the same list is set each time rather than the old
                        // one being updated.
                        spAdapter = new VideoIndexFragmentAdapter(getActivity(), mList);
                        sp_listview.setAdapter(spAdapter);
                        spAdapter.notifyDataSetChanged();
                        // first_video is set inside initHeadView, so if the activity was finishing
                        // the merged list has no header.
                        initTotal_List();
                    } else {
                        spAdapter = new VideoIndexFragmentAdapter(getActivity(), mList);
                        sp_listview.setAdapter(spAdapter);
                        spAdapter.notifyDataSetChanged();
                        sp_pb.setVisibility(View.GONE);
                        sp_tj_more.setVisibility(View.GONE);
                    }
                }
                sp_pb.setVisibility(View.GONE);
                int sp_total = response.getTotalCount();
                // The header counts toward the server total. Example: total 12 and 4 items held
                // gives 12 > 5, so the button shows; "more" then skips 5 and fetches 7, leaving
                // 11, and 12 > 12 fails, so it hides.
                if (sp_total > mList.size() + 1) {
                    sp_tj_more.setVisibility(View.VISIBLE);
                } else {
                    sp_tj_more.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(JBHError error) {
                // On failure the list is rebound to whatever mList already holds, and the chained
                // request still runs.
                sp_pb.setVisibility(View.GONE);
                handleError(error);
                onFinld();
                spAdapter = new VideoIndexFragmentAdapter(getActivity(), mList);
                sp_listview.setAdapter(spAdapter);
                spAdapter.notifyDataSetChanged();
                if (iSrequest) {
                    reqtList(qt_pageIndex, qt_pageSize);
                }
            }
        });
    }

    /**
     * Rebuilt from scratch on each call, so repeated calls never duplicate items.
     */
    private void initTotal_List() {
        if (total_List != null) {
            total_List.clear();
            if (first_video != null) {
                total_List.add(first_video);
            }

            if (mList != null && mList.size() > 0) {
                total_List.addAll(mList);
            }

            if (qt_mList != null && qt_mList.size() > 0) {
                total_List.addAll(qt_mList);
            }

        }
    }


    /**
     * Fetches one page of the second list and appends it; it is called from reqList's callbacks
     * and from the "more" button.
     */
    public void reqtList(int pageIndex, int pageSize) {
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setPageIndex(pageIndex);
        reqBody.setPageSize(pageSize);
        reqBody.setReturnTotalCount(true);
        mRequestService.createNoRecommendListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                onSuccess();
                dismissProgressDialog();
                if (response.isSuccess()) {
                    ArrayList<VideoBean> list = response.getList();
                    // A non-null but empty page takes this branch too and shows the button; the
                    // total-count check below then sets its final state.
                    if (list != null) {
                        qt_tj_more.setVisibility(View.VISIBLE);
                        qt_pb.setVisibility(View.GONE);
                        qt_mList.addAll(list);

                        // Distances are recomputed for every item held, not just the new page.
                        for (VideoBean v : qt_mList) {
                            setDistance(v);
                        }

                        qtAdapter = new VideoIndexFragmentAdapter2(getActivity(), qt_mList);
                        qt_listview.setAdapter(qtAdapter);
                        qtAdapter.notifyDataSetChanged();
                        initTotal_List();
                    } else {
                        qtAdapter = new VideoIndexFragmentAdapter2(getActivity(), qt_mList);
                        qt_listview.setAdapter(qtAdapter);
                        qtAdapter.notifyDataSetChanged();
                        qt_tj_more.setVisibility(View.GONE);
                        qt_pb.setVisibility(View.GONE);
                    }
                }
                int qt_total = response.getTotalCount();
                // Example with total 23 and size 10: after two pages 23 > 20 keeps the button; the
                // third page brings 3 more and hides it.
                if (qt_total > qt_mList.size()) {
                    qt_tj_more.setVisibility(View.VISIBLE);
                } else {
                    qt_tj_more.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(JBHError error) {
                // Unlike reqList's error path, this one dismisses the progress dialog, which
                // covers the first load when both requests fail.
                dismissProgressDialog();
                handleError(error);
                onFinld();
                qtAdapter = new VideoIndexFragmentAdapter2(getActivity(), qt_mList);
                qt_listview.setAdapter(qtAdapter);
                qtAdapter.notifyDataSetChanged();
                qt_pb.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both callbacks end the pull-to-refresh spinner; this one runs on responses and onFinld on
     * errors.
     */
    private void onSuccess() {
        swif.setRefreshing(false);
    }

    private void onFinld() {
        swif.setRefreshing(false);
    }

    /**
     * Header bean with distance and bearing filled in, written by initHeadView and read by
     * initTotal_List.
     */
    private VideoBean first_video;

    /**
     * Fills the header area from one bean and stores it as first_video; runs only for the first
     * item of a first page.
     */
    private void initHeadView(final VideoBean video) {

        if (!TextUtils.isEmpty(video.getLargeThumbImageUrl(160))) {
            JBHUtils.setFrescoUri(vido_view, video.getLargeThumbImageUrl(160));
            // The play and menu buttons read the header bean from this tag. The tag is set
            // whether or not a thumbnail URL exists.
            vido_view.setTag(video);
        } else {
            // With no thumbnail URL the image is cleared and a fixed background shown instead.
            vido_view.setImageURI(null);
            vido_view.setBackgroundResource(R.mipmap.ic_picture_bg);
            vido_view.setTag(video);
        }

        // All three avatar and name views get the same source; with no source they keep their
        // earlier content, and an empty nickname falls back to a fixed name.
        if (video.getSource() != null) {
            JBHUtils.setFrescoUri(video_avatar, video.getSource().getAvatar());
            JBHUtils.setFrescoUri(video_avatar2, video.getSource().getAvatar());
            JBHUtils.setFrescoUri(video_avatar3, video.getSource().getAvatar());
            if (TextUtils.isEmpty(video.getSource().getNickName())) {
                video_source.setText("QualeRex");
                video_source2.setText("QualeRex");
                video_source3.setText("QualeRex");
            } else {
                video_source.setText(video.getSource().getNickName());
                video_source2.setText(video.getSource().getNickName());
                video_source3.setText(video.getSource().getNickName());
            }
        }

        video_duration.setText(JBHTimeUtils.secToTime(video.getDuration()));
        // setDistance changes the passed bean and returns it, so bean and video are the same
        // object.
        VideoBean bean = setDistance(video);
        first_video = bean;
        // distanceTo gives meters. Example: 2500 m is 2.5, so "2KM"; 1000 m is exactly 1, not
        // above it, so "1000M"; 1500 m shows "1KM".
        float dis = bean.getDistance() / 1000;
        if (dis > 1) {
            video_distance.setText((int) dis + "KM");
        } else {
            video_distance.setText((int) bean.getDistance() + "M");
        }
        // The direction arrow is turned by the bearing from the device to the video.
        video_image_dir.setRotation(bean.getDirection());
        video_title.setText(bean.getTitle());
        video_detail.setText(bean.getDetail());
        browser_num_view.setText("" + JBHUtils.getFormatNumber(bean.getBrowseCount()));
        like_num_view.setText("" + JBHUtils.getFormatNumber(bean.getLikeNum()));
        // When the formatted date is null, the label keeps its earlier text.
        if (JBHPreferenceUtil.isNotNull(JBHTimeUtils.getVideoDateValue(getActivity(), bean.getCreateTime()))) {
            time.setText(JBHTimeUtils.getVideoDateValue(getActivity(), bean.getCreateTime()));
        }

    }

    /**
     * Measures from currentLocation to the bean's coordinates, writes distance in meters and
     * heading into the bean, and returns that same bean.
     */
    private VideoBean setDistance(VideoBean video) {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        l.setLatitude(video.getLatitude());
        l.setLongitude(video.getLongitude());

        video.setDistance(l.distanceTo(currentLocation));
        video.setDirection((float) JBHUtils.getHeadingBetten(currentLocation, l));
        return video;
    }

    private void initView(View view) {
        play = (ImageView) view.findViewById(R.id.btn_play);
        play_3D = (ImageView) view.findViewById(R.id.btn_3Dplay);
        video_image_dir = (ImageView) view.findViewById(R.id.video_image_dir);
        video_distance = (TextView) view.findViewById(R.id.video_distance);
        video_source = (TextView) view.findViewById(R.id.video_source);
        video_source2 = (TextView) view.findViewById(R.id.video_source2);
        video_source3 = (TextView) view.findViewById(R.id.video_source3);
        video_title = (TextView) view.findViewById(R.id.video_title);
        video_detail = (TextView) view.findViewById(R.id.video_detail);
        browser_num_view = (TextView) view.findViewById(R.id.browser_num_view);
        like_num_view = (TextView) view.findViewById(R.id.like_num_view);
        time = (TextView) view.findViewById(R.id.time);
        video_duration = (TextView) view.findViewById(R.id.video_duration);
        sp_listview = (AutoHeightListView) view.findViewById(R.id.sp_tj_lv);
        qt_listview = (AutoHeightListView) view.findViewById(R.id.qt_tj_lv);
        // Keeps the nested lists from taking focus inside the scroll view.
        sp_listview.setFocusable(false);
        qt_listview.setFocusable(false);
        vido_view = (SimpleDraweeView) view.findViewById(R.id.video_image);
        video_avatar = (SimpleDraweeView) view.findViewById(R.id.video_avatar);
        video_avatar2 = (SimpleDraweeView) view.findViewById(R.id.video_avatar2);
        video_avatar3 = (SimpleDraweeView) view.findViewById(R.id.video_avatar3);
        video_setting = (LinearLayout) view.findViewById(R.id.video_setting);
        sp_tj_more = (ImageButton) view.findViewById(R.id.sp_tj_more);
        qt_tj_more = (ImageButton) view.findViewById(R.id.qt_tj_more);
        sp_pb = (ProgressBar) view.findViewById(R.id.sp_pb);
        qt_pb = (ProgressBar) view.findViewById(R.id.qt_pb);
        scroll = (ScrollView) view.findViewById(R.id.scroll);
        swif = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swif.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Starts the page scrolled to its top.
        scroll.scrollTo(0, 0);
        swif.setOnRefreshListener(this);
        play.setOnClickListener(this);
        play_3D.setOnClickListener(this);
        video_setting.setOnClickListener(this);
        sp_tj_more.setOnClickListener(this);
        qt_tj_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every branch reads the header bean from the image tag set in initHeadView; play and menu
        // do nothing while it is null.
        VideoBean videoBean = (VideoBean) vido_view.getTag();
        switch (v.getId()) {

            case R.id.video_setting:
                if (videoBean != null) {
                    tools.showMenuPop(getActivity(), v, videoBean);
                }
                break;
            case R.id.btn_play:
                if (videoBean != null) {
                    // The two play buttons differ only in the third argument, which is true for
                    // the 3D button.
                    tools.NoCheckNetwork(getActivity(), videoBean, false, false);
                    if (tools.isUser()) {
                        // The shown count is parsed back to an int and raised by one, so the label
                        // must hold plain digits here.
                        browser_num_view.setText("" + (Integer.parseInt(browser_num_view.getText().toString()) + 1));
                    }
                }
                break;
            case R.id.btn_3Dplay:
                if (videoBean != null) {

                    tools.NoCheckNetwork(getActivity(), videoBean, true, false);
                    if (tools.isUser()) {
                        browser_num_view.setText("" + (Integer.parseInt(browser_num_view.getText().toString()) + 1));
                    }

                }
                break;
            case R.id.sp_tj_more:
                sp_tj_more.setVisibility(View.GONE);
                sp_pb.setVisibility(View.VISIBLE);

                // +1 accounts for the header video removed from mList
                skipCount = mList.size() + 1;
                // Later recommended pages take 10 items each.
                takeCount = 10;
                // False keeps this page from also re-requesting the second list.
                reqList(skipCount, takeCount, false);
                break;
            case R.id.qt_tj_more:
                qt_tj_more.setVisibility(View.GONE);
                qt_pb.setVisibility(View.VISIBLE);
                // The page index only grows here; initData sets it back to 1.
                qt_pageIndex++;
                qt_pageSize = 10;
                reqtList(qt_pageIndex, qt_pageSize);
                break;
        }
    }

    /**
     * Returns true for every item, including ids it does not handle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.aciton_search:
                tools.toSearchVideoPage(getActivity());
                break;
            case R.id.aciton_switch:
                // The switch action needs at least one loaded video; otherwise it shows a toast.
                if (total_List.size() > 0) {
                    // Any exception from checkNetwork is printed and not passed on.
                    try {
                        tools.checkNetwork(getActivity(), total_List, true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.videoListFragment_video_empty), Toast.LENGTH_LONG).show();
                }
                break;
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_video_list, menu);
    }


    /**
     * Runs on each location fix: the header label uses the same KM/M rule as initHeadView, and
     * each list is updated only once its adapter exists.
     */
    protected void cacalDis() {
        // Logs the new coordinates with an empty tag.
        Log.e("", "通知刷新列表" + currentLocation.getLatitude() + "lo" + currentLocation.getLongitude());
        if (headerVideo != null) {
            setDistance(headerVideo);
            float dis = headerVideo.getDistance() / 1000;
            if (dis > 1) {
                video_distance.setText((int) dis + "KM");
            } else {
                video_distance.setText((int) headerVideo.getDistance() + "M");
            }
        }

        if (mList != null && spAdapter != null) {
            for (VideoBean v : mList) {
                setDistance(v);
            }
            spAdapter.notifyDataSetChanged();
        }

        if (qt_mList != null && qtAdapter != null) {
            for (VideoBean v : qt_mList) {
                setDistance(v);
            }
            qtAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops location updates; onActivityCreated creates a new manager when the view is
        // rebuilt.
        mJBHMapLocationManager.stopLocation();
    }

    // updates like and browse counts of the video with the given title
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message must carry an int "type" and a String "title" in its data bundle.
            Bundle bundle = msg.getData();
            int type = bundle.getInt("type");
            String title = bundle.getString("title");
            int i = 0;
            switch (type) {
                // Type 2378 adds one like: a header title match changes only the header label,
                // otherwise the first title match in mList, then in qt_mList, is changed and its
                // list rebound.
                case 2378:
                    if (video_title.getText().equals(title)) {
                        int num = Integer.parseInt(like_num_view.getText().toString());
                        like_num_view.setText("" + (num + 1));
                    } else {
                        for (i = 0; i < mList.size(); i++) {
                            VideoBean video = mList.get(i);
                            // Only the first item with this title is changed, because the method
                            // returns right after it.
                            if (video.getTitle().equals(title)) {
                                video.setLikeNum(video.getLikeNum() + 1);
                                mList.set(i, video);
                                if (sp_listview != null) {
                                    spAdapter = new VideoIndexFragmentAdapter(getActivity(), mList);
                                    sp_listview.setAdapter(spAdapter);
                                    spAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                        for (i = 0; i < qt_mList.size(); i++) {
                            VideoBean video = qt_mList.get(i);
                            if (video.getTitle().equals(title)) {
                                video.setLikeNum(video.getLikeNum() + 1);
                                qt_mList.set(i, video);
                                if (qt_listview != null) {
                                    qtAdapter = new VideoIndexFragmentAdapter2(getActivity(), qt_mList);
                                    qt_listview.setAdapter(qtAdapter);
                                    qtAdapter.notifyDataSetChanged();
                                }

                                return;
                            }
                        }
                    }
                    break;
                // Type 54088 follows the same search as 2378 but subtracts one like.
                case 54088:

                    if (video_title.getText().equals(title)) {
                        int num = Integer.parseInt(like_num_view.getText().toString());
                        like_num_view.setText("" + (num - 1));
                    } else {

                        for (i = 0; i < mList.size(); i++) {
                            VideoBean video = mList.get(i);
                            if (video.getTitle().equals(title)) {
                                video.setLikeNum(video.getLikeNum() - 1);
                                mList.set(i, video);
                                if (sp_listview != null) {
                                    spAdapter = new VideoIndexFragmentAdapter(getActivity(), mList);
                                    sp_listview.setAdapter(spAdapter);
                                    spAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                        for (i = 0; i < qt_mList.size(); i++) {
                            VideoBean video = qt_mList.get(i);
                            if (video.getTitle().equals(title)) {
                                video.setLikeNum(video.getLikeNum() - 1);
                                qt_mList.set(i, video);
                                if (qt_listview != null) {
                                    qtAdapter = new VideoIndexFragmentAdapter2(getActivity(), qt_mList);
                                    qt_listview.setAdapter(qtAdapter);
                                    qtAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                    }
                    break;
                // Type 57124 adds one view to a list item; the header is not checked, so its
                // browse count is not changed by this type.
                case 57124:
                    for (i = 0; i < mList.size(); i++) {
                        VideoBean video = mList.get(i);
                        if (video.getTitle().equals(title)) {
                            video.setBrowseCount(video.getBrowseCount() + 1);
                            mList.set(i, video);
                            if (sp_listview != null) {
                                spAdapter = new VideoIndexFragmentAdapter(getActivity(), mList);
                                sp_listview.setAdapter(spAdapter);
                                spAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                    for (i = 0; i < qt_mList.size(); i++) {
                        VideoBean video = qt_mList.get(i);
                        if (video.getTitle().equals(title)) {
                            video.setBrowseCount(video.getBrowseCount() + 1);
                            qt_mList.set(i, video);
                            if (qt_listview != null) {
                                qtAdapter = new VideoIndexFragmentAdapter2(getActivity(), qt_mList);
                                qt_listview.setAdapter(qtAdapter);
                                qtAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                    }
                    // Any other type, or a title with no match, changes nothing.
                    break;
            }
        }
    };
}
