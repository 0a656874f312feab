/*
 * Shows a map centred on the device's position and draws nearby balloons and videos from the
 * server as markers; the user can filter by interest, page through extra balloons, and open or pop
 * balloons. Each successful location fix, each filter pick and each matching BalloonEvent runs the
 * same refresh chain. invalidateMap clears the markers and re-adds the user marker, the page index
 * resets to 1, reqBalloonList draws page 1 on the map, and reqVideoList adds videos when the
 * filter is "0". Pages from 2 onward go into a bottom list popup instead of the map. Marker clicks
 * read the MakerData attached to balloon and video markers to decide between playing a video,
 * listing a group, opening the user's own balloon, or running the break animation before opening
 * details.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.Interests;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.BalloonSearchReqBody;
import com.qualerex.dcyy.common.bean.request.BaseRequestBody;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonSearchResponse;
import com.qualerex.dcyy.common.bean.response.MustInfoResponse;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.VideoDetailsActivity2;
import com.qualerex.dcyy.ui.adapters.ManybollonAdapter;
import com.qualerex.dcyy.ui.event.BalloonEvent;
import com.qualerex.dcyy.ui.event.MyLocationEvent;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonDetailFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonSendFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentCategoryAdapter;
import com.brivazo.tt.utils.ScreenUtil;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves both as the map's marker-click listener and as the location client's listener;
 * onCreateView hooks up both.
 */
public class MomentMapFragment extends BaseFragment implements AMap.OnMarkerClickListener
        , AMapLocationListener {

    @Bind(R.id.btn_screen)
    ImageButton btnScreen;
    @Bind(R.id.btn_publish)
    ImageButton btnPublish;
    @Bind(R.id.stateView)
    View stateView;
    @Bind(R.id.content_layout)
    RelativeLayout contentLayout;
    @Bind(R.id.btn_more)
    ImageButton btnMore;
    @Bind(R.id.btn_location)
    ImageButton btnLocation;
    @Bind(R.id.mapview)
    MapView mapView;
    @Bind(R.id.txt_msg_count)
    TextView txtMsgCount;

    private RecyclerView categoryRecyclerView;
    private PopupWindow categoryPopupWindow;

    private View breakBalloonView = null;
    private View newBalloonView;
    private Marker currentClickMarker = null;
    private MomentCategoryAdapter mMomentCategoryAdapter;
    /**
     * Interest categories for the filter popup; after a load, the first entry is the added
     * all-categories item with value "0".
     */
    private ArrayList<Interests> mInterestses = new ArrayList<>();
    /**
     * The selected interest value; "0" selects every category and is the only value for which
     * videos are loaded as well.
     */
    private String mInterestseValue = "0";

    private PopupWindow moreMomentPopupWindow;
    private PullToRefreshListView list_view_balloons;

    private MediaPlayer mediaPlayer;
    private Uri punctureAudioUri;

    /**
     * Balloons from page 2 onward, shown in the more-balloons popup; the list is cleared each time
     * that popup opens.
     */
    private ArrayList<BalloonBean> mMoreBalloonList = new ArrayList<>();
    /**
     * Each popup replaces this adapter with one bound to its own list, so it always refers to the
     * most recently opened list.
     */
    private ManybollonAdapter mAdapter;

    private AMapLocation mapLocation;
    private AMap mMap;
    private UiSettings mUiSettings;
    private AMapLocationClient aMapLocationClient;
    /**
     * The marker for the user's own position; clearing the map removes it, so invalidateMap
     * destroys it and adds it again.
     */
    private Marker mPosiMarker;

    /**
     * Page 1 is drawn on the map and any higher page is appended to mMoreBalloonList;
     * reqBalloonList raises the index after each successful response.
     */
    private int reqBalloonPageSize = 20;
    private int reqBalloonPageIndex = 1;

    public static MomentMapFragment newInstance() {
        MomentMapFragment fragment = new MomentMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Packs a position and its name under the keys latitude, longitude and positonName for a
     * FragmentArgs launch; nothing in this class reads them back.
     */
    public static FragmentArgs getFragmentArgs(double lat, double lng, String name) {
        FragmentArgs args = new FragmentArgs();
        args.add("latitude", lat);
        args.add("longitude", lng);
        args.add("positonName", name);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActionBar()!=null)
            getActionBar().hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_moment_map, container, false);
        ButterKnife.bind(this, v);
        // Views must be bound before this call, and the map view needs its saved state before
        // getMap is used below.
        mapView.onCreate(savedInstanceState);
        mapView.setVisibility(View.VISIBLE);

        // The map and its listeners are set up for each view; onDestroyView drops the old AMap.
        if (mMap == null) {
            mMap = mapView.getMap();
            mUiSettings = mMap.getUiSettings();
            mUiSettings.setZoomControlsEnabled(false);
            mMap.setOnMarkerClickListener(this);
        }
        // The location client is created before setUpMapIfNeeded because setUpLocMarker configures
        // and starts it.
        aMapLocationClient = new AMapLocationClient(JBHApplication.getAppContext());
        setUpMapIfNeeded();

        if (Build.VERSION.SDK_INT < 19) {
            stateView.setVisibility(View.GONE);
        }
        // Registering lets onEventMainThread receive BalloonEvents; onDestroyView unregisters.
        EventBus.getDefault().register(this);

        // A placeholder adapter with no list; the popups replace it with adapters bound to their
        // own data.
        mAdapter = new ManybollonAdapter(getActivity(), null);
        initCategoryPopWindow();
        mediaPlayer = new MediaPlayer();
        // The URI addresses the raw sound by package name and resource id. It is prepared
        // synchronously once per view so that breakBalloon can start it at once; an IOException is
        // only printed.
        punctureAudioUri = Uri.parse("android.resource://com.qualerex.dcyy/" + R.raw.break_balloon);
        try {
            mediaPlayer.setDataSource(getActivity(), punctureAudioUri);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * EventBus calls this on the main thread for each posted BalloonEvent. Nothing happens until a
     * location fix exists, because the requests need coordinates. Each of the three conditions
     * runs the same refresh, so an event that matches two of them reloads twice. A delete also
     * closes an open list popup, whose contents would otherwise be out of date.
     */
    public void onEventMainThread(BalloonEvent balloonEvent) {
        if (getActivity() == null || isDetached())
            return;

        if (mapLocation == null) return;

        if (balloonEvent.isDelete()) {
            invalidateMap();
            reqBalloonPageIndex = 1;
            loadBalloons();
            if (mInterestseValue.equals("0"))
                loadVideos();
            if (moreMomentPopupWindow != null && moreMomentPopupWindow.isShowing()) {
                moreMomentPopupWindow.dismiss();
            }
        }

        if (balloonEvent.isNeedBreak()) {
            invalidateMap();
            reqBalloonPageIndex = 1;
            loadBalloons();
            if (mInterestseValue.equals("0"))
                loadVideos();
        }
        if (null!=balloonEvent&&null!=balloonEvent.getMomentBean()&&!TextUtils.isEmpty(balloonEvent.getMomentBean().getPositionName())) {
            invalidateMap();
            reqBalloonPageIndex = 1;
            loadBalloons();
            if (mInterestseValue.equals("0"))
                loadVideos();
        }
    }

    @Override
    protected void setTitle() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        reqInterestsData();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * When a position is known, the user marker is added back after clear. The old marker is
     * destroyed and nulled first, so mPosiMarker never refers to a marker that has already left
     * the map.
     */
    private void invalidateMap() {
        if (mPosiMarker != null) {
            mPosiMarker.destroy();
            mPosiMarker = null;
        }
        mMap.clear();
        if (mapLocation != null) {
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
            markerOption.draggable(true);
            markerOption.icon(BitmapDescriptorFactory.fromView(getLocationMarker()));
            mPosiMarker = mMap.addMarker(markerOption);
        }
    }

    private void loadBalloons() {
        reqBalloonList();
    }

    private void loadVideos() {
        reqVideoList();
    }

    /**
     * Requests one page of balloons around the last fix, within distance 20, for the selected
     * interest, and asks for the total count that the badge needs. Without a fix it does nothing
     * and shows no dialog.
     */
    protected void reqBalloonList() {
        if (mapLocation != null) {
            showProgressDialog(getString(R.string.loading));
            BalloonSearchReqBody reqBody = new BalloonSearchReqBody(getActivity());
            reqBody.setLatitude(mapLocation.getLatitude());
            reqBody.setLongitude(mapLocation.getLongitude());
            reqBody.setDistance(20);
            reqBody.setPageIndex(reqBalloonPageIndex);
            reqBody.setInterest(mInterestseValue);
            reqBody.setPageSize(reqBalloonPageSize);
            reqBody.setReturnTotalCount(true);
            mRequestService.createBalloonSearchReq(getActivity(), reqBody, new JBHResponseListener<BalloonSearchResponse>() {

                @Override
                public void onResponse(BalloonSearchResponse response) {
                    // The dialog is dismissed before the attached check so it cannot stay on
                    // screen after the fragment has left.
                    dismissProgressDialog();
                    if (getActivity() == null || isDetached())
                        return;
                    RelativeLayout.LayoutParams params = null;
                    if (response.isSuccess() && response.getList() != null) {
                        // Page 1 goes on the map and decides whether the more button and its badge
                        // appear, which happens only when the total exceeds one page. The filter
                        // button's right margin widens from dp_18 to dp_70 to leave room for the
                        // more button.
                        if (reqBalloonPageIndex == 1) {
                            if (response.getTotalCount()>reqBalloonPageSize) {
                                params = (RelativeLayout.LayoutParams) btnScreen.getLayoutParams();
                                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_70), 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                btnScreen.setLayoutParams(params);
                                btnMore.setVisibility(View.VISIBLE);
                                txtMsgCount.setVisibility(View.VISIBLE);
                                // The badge counts balloons beyond page 1: with a page size of 20,
                                // a total of 50 shows 30, and any total above 120 shows 99+.
                                if (response.getTotalCount() > 120) {
                                    txtMsgCount.setText("99+");
                                } else {
                                    txtMsgCount.setText(String.valueOf((response.getTotalCount() - reqBalloonPageSize)));
                                }
                            }else{
                                params = (RelativeLayout.LayoutParams) btnScreen.getLayoutParams();
                                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_18), 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                btnScreen.setLayoutParams(params);
                                btnMore.setVisibility(View.GONE);
                                txtMsgCount.setVisibility(View.GONE);
                            }

                            addBalloonMarks(response.getList());
                            // Raising the index here means the next request, whether from the more
                            // popup or a pull, fetches page 2.
                            reqBalloonPageIndex++;
                        } else {
                            // Later pages are appended to the list popup, and onRefreshComplete
                            // stops the pull-up indicator.
                            mMoreBalloonList.addAll(response.getList());
                            mAdapter.setList(mMoreBalloonList);
                            if (list_view_balloons != null) {
                                list_view_balloons.onRefreshComplete();
                            }
                            reqBalloonPageIndex++;
                        }
                    }else{
                        // On failure or a missing list, the more button and badge are hidden and
                        // the narrower margin is restored.
                        params = (RelativeLayout.LayoutParams) btnScreen.getLayoutParams();
                        params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_18), 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        btnScreen.setLayoutParams(params);
                        btnMore.setVisibility(View.GONE);
                        txtMsgCount.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(JBHError error) {
                    // An error only ends the dialog and the pull indicator; the page index stays
                    // the same, so the next pull asks for the same page again.
                    dismissProgressDialog();
                    if (list_view_balloons != null) {
                        list_view_balloons.onRefreshComplete();
                    }
                }
            });
        }
    }

    /**
     * Requests videos around the fix within distance 20f, with no interest filter, no paging and
     * no progress dialog; an empty result or an error leaves the map unchanged.
     */
    protected void reqVideoList() {
        if (mapLocation != null) {
            VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
            reqBody.setLatitude(mapLocation.getLatitude());
            reqBody.setLongitude(mapLocation.getLongitude());
            reqBody.setDistance(20f);
            mRequestService.createVideoBalloonRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {

                @Override
                public void onResponse(VideoSearchListResponse response) {
                    if (response.getList() == null || response.getList().size() <= 0)
                        return;
                    // Checked after the emptiness test, so a response that arrives after the
                    // fragment has left its activity adds no markers.
                    if (!isAdded() || isDetached())
                        return;
                    addVideoMarks(response.getList());
                }

                @Override
                public void onError(JBHError error) {
                }
            });
        }
    }

    /**
     * Adds one marker per video with type 5 and count 1, so getMarkerOptions picks the red icon
     * and onMarkerClick plays the video. A latitude of exactly 0 is treated as having no position
     * and is skipped.
     */
    public void addVideoMarks(ArrayList<VideoBean> videoList) {
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoBean bean = videoList.get(i);
                if (bean.getLatitude() == 0)
                    continue;
                MakerData makerData = new MakerData();
                makerData.setBalloonType(5);
                makerData.setBalloonCount(1);
                makerData.setLatitude(bean.getLatitude());
                makerData.setLongtitude(bean.getLongitude());
                makerData.setBindVideo(bean);
                MarkerOptions options = getMarkerOptions(makerData);
                Marker marker = mMap.addMarker(options);
                marker.setObject(makerData);
            }
        }
        dismissProgressDialog();
    }

    /**
     * Groups balloons whose coordinates are exactly equal into one marker. For each index not yet
     * used, later entries with the same latitude and longitude join the group and are recorded in
     * removePosition, so the outer loop skips them. Example: [A(1,1), B(2,2), C(1,1)] gives a
     * marker at (1,1) with count 2 and list [A, C], then a marker at (2,2) with [B], and index 2
     * is skipped. The group's type and own-balloon flag come from its first member only.
     */
    public void addBalloonMarks(ArrayList<BalloonBean> ballList) {
        ArrayList<Integer> removePosition = new ArrayList<Integer>();
        for (int i = 0; i < ballList.size(); i++) {
            if (removePosition.contains(i)) {
                continue;
            }
            BalloonBean beanOne = ballList.get(i);
            MakerData  makerData = new MakerData();
            int balloonCount = 1;
            ArrayList<BalloonBean> samePoiBalloonList = new ArrayList<BalloonBean>();
            samePoiBalloonList.add(beanOne);
            for (int j = i + 1; j < ballList.size(); j++) {
                BalloonBean beanTwo = ballList.get(j);
                if (beanOne.getLatitude() == beanTwo.getLatitude() && beanOne.getLongitude() == beanTwo.getLongitude()) {
                    balloonCount++;
                    samePoiBalloonList.add(beanTwo);
                    removePosition.add(j);
                }
            }
            makerData.setBalloonCount(balloonCount);
            makerData.setLatitude(beanOne.getLatitude());
            makerData.setLongtitude(beanOne.getLongitude());
            makerData.setBalloonType(beanOne.getBalloonType());
            // The flag needs a signed-in user; without one, every balloon counts as someone
            // else's.
            if(mCurrentUser!=null &&beanOne.getUserId()==mCurrentUser.getId()){
                makerData.setMyBalloon(true);
            }else{
                makerData.setMyBalloon(false);
            }
            makerData.setBindBalloonList(samePoiBalloonList);

            MarkerOptions options = getMarkerOptions(makerData);
            Marker marker = mMap.addMarker(options);
            // The MakerData is stored on the marker so that onMarkerClick can recover the group.
            marker.setObject(makerData);
        }
        dismissProgressDialog();
    }

    /**
     * Chooses the icon in this order: type 5 gets the red bitmap; otherwise a group of more than
     * one balloon gets the counted view from getMyMarkView; otherwise the user's own balloon is
     * blue and the rest are green. Example: two balloons of the user at one point get the counted
     * blue view, not the plain blue bitmap.
     */
    public MarkerOptions getMarkerOptions(MakerData makerData) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(makerData.getLatitude(), makerData.getLongtitude()));
        markerOption.draggable(true);

        if (makerData.getBalloonType() == 5) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_ball_red)));
        } else if (makerData.getBalloonCount() > 1) {
            markerOption.icon(BitmapDescriptorFactory.fromView(getMyMarkView(makerData)));
        } else if (makerData.isMyBalloon()) {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_ball_blue)));
        } else {
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_map_ball_green)));
        }
        markerOption.setFlat(true);

        return markerOption;
    }

    private void setUpMapIfNeeded() {
        // Location tracking starts only when JBHPreferenceUtil.isNotNull accepts the map.
        if (!JBHPreferenceUtil.isNotNull(mMap))
            return;

        setUpLocMarker();
    }

    private void setUpLocMarker() {
        // Requests repeated high-accuracy fixes with address, active Wi-Fi scanning and mock
        // locations refused, every 10 * 60 * 1000 = 600000 ms, with this fragment as listener;
        // each fix arrives in onLocationChanged.
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mMap.getUiSettings().setZoomControlsEnabled(false);//不显示缩放按钮
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(10 * 60 * 1000);//设置定时定位的时间间隔，单位毫秒
        aMapLocationClient.setLocationOption(mLocationOption);
        aMapLocationClient.setLocationListener(this);
        aMapLocationClient.startLocation();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        currentClickMarker = marker;
        if (marker.getObject() == null)
            return false;
        MakerData makerData = (MakerData) marker.getObject();
        if (makerData.getBindVideo() != null) {
            VideoBean bean = makerData.getBindVideo();
            ArrayList<VideoBean> videos = new ArrayList<>();
            videos.add(bean);
            Intent intent = new Intent(this.getActivity(), VideoDetailsActivity2.class);
            intent.putExtra("key", videos);
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (makerData.getBindBalloonList() != null) {
            final ArrayList<BalloonBean> balloonList = makerData.getBindBalloonList();
            if (balloonList.size() > 1) {
                markerBalloonPopWindow(marker, makerData, balloonList);
            } else {
                if(mCurrentUser != null && balloonList.get(0).getUserId() == mCurrentUser.getId()){
                    FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloonList.get(0), false));
                }else{
                    marker.destroy();
                    breakBalloon(balloonList.get(0));
                }
            }
        }
        return false;
    }

    /**
     * Builds the view for a grouped marker, with a blue background for the user's balloon and
     * green otherwise, and the group size as text, such as 3 for three balloons at one point;
     * fromView turns it into the icon.
     */
    public View getMyMarkView(MakerData makerData) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_multi_balloon, null);
        if (makerData.isMyBalloon()) {
            view.setBackgroundResource(R.mipmap.ic_map_ball_blue);
        } else {
            view.setBackgroundResource(R.mipmap.ic_map_ball_green);
        }
        TextView cardNum = (TextView) view.findViewById(R.id.cardNum);
        cardNum.setText("" + makerData.getBalloonCount());
        return view;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation.getErrorCode() != 0)
            return;
        mapLocation = aMapLocation;
        MyLocationEvent locationEvent = new MyLocationEvent();
        locationEvent.setLocation(mapLocation);
        EventBus.getDefault().post(locationEvent);
        float bearing = mMap.getCameraPosition().bearing;
        mMap.setMyLocationRotateAngle(bearing);
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16.0f));
        invalidateMap();
        reqBalloonPageIndex = 1;
        loadBalloons();
        if (mInterestseValue.equals("0"))
            loadVideos();
        // invalidateMap has already added the position marker again, so this call normally just
        // moves it to the fix.
        updataMyPosi();
    }

    /**
     * Creates the position marker when none exists and otherwise moves the existing one; without a
     * fix it does nothing.
     */
    private void updataMyPosi() {
        if (mapLocation != null) {
            LatLng latLng = new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
            if (mPosiMarker == null) {
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()));
                markerOption.draggable(true);
                markerOption.icon(BitmapDescriptorFactory.fromView(getLocationMarker()));
                mPosiMarker = mMap.addMarker(markerOption);
            } else {
                mPosiMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Lays a shaking balloon view over the content layout at the balloon's screen point; a type 1
     * balloon gets the white background.
     */
    private void addNewBalloon(final BalloonBean momentBean) {
        LatLng latLng = new LatLng(momentBean.getLatitude(), momentBean.getLongitude());
        Point p = mMap.getProjection().toScreenLocation(latLng);
        if (newBalloonView == null) {
            newBalloonView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_multi_balloon, null);
        }
        // The view is reused, so it is removed before being added again; adding a view that still
        // has a parent would throw.
        contentLayout.removeView(newBalloonView);
        if (momentBean.getBalloonType() == 1) {
            newBalloonView.setBackgroundResource(R.mipmap.ic_map_ball_white);
        }
        newBalloonView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = newBalloonView.getMeasuredWidth();
        int height = newBalloonView.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // The margins centre the view horizontally on the point and place its centre 25 dp above
        // the point, converted with dip2px.
        params.setMargins(p.x - width / 2, p.y - dip2px(25) - height / 2, 0, 0);
        contentLayout.addView(newBalloonView, params);
        // Moves from -20 to 40 pixels along x over 100 ms and repeats 6 times in reverse, giving 7
        // passes, about 700 ms, before onAnimationEnd removes the view.
        TranslateAnimation animation = new TranslateAnimation(-20, 40, 0, 0);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setDuration(100);
        animation.setRepeatCount(6);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // unbind nulls contentLayout in onDestroyView, so removal is skipped once the view
                // is gone.
                if (contentLayout != null)
                    contentLayout.removeView(newBalloonView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        newBalloonView.startAnimation(animation);
    }

    /**
     * Plays the prepared puncture sound, lays the break animation over the balloon's screen point,
     * and opens the balloon's details with break set to true once the frames have played.
     */
    private void breakBalloon(final BalloonBean momentBean) {
        mediaPlayer.start();

        LatLng latLng = new LatLng(momentBean.getLatitude(), momentBean.getLongitude());
        Point p = mMap.getProjection().toScreenLocation(latLng);
        if (breakBalloonView == null) {
            breakBalloonView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_break_balloon, null);
        }
        contentLayout.removeView(breakBalloonView);
        ImageView image_balloon = (ImageView) breakBalloonView.findViewById(R.id.image_balloon);
        breakBalloonView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = breakBalloonView.getMeasuredWidth();
        int height = breakBalloonView.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(p.x - width / 2, p.y - dip2px(25) - height / 2, 0, 0);
        contentLayout.addView(breakBalloonView, params);
        // Types 1, 2 and 4 choose the grey, green and blue frames; any other type keeps whatever
        // drawable the reused view showed last.
        if (momentBean.getBalloonType() == 1) {
            image_balloon.setImageResource(R.drawable.break_balloon_grey);
        } else if (momentBean.getBalloonType() == 2) {
            image_balloon.setImageResource(R.drawable.break_balloon_green);
        } else if (momentBean.getBalloonType() == 4) {
            image_balloon.setImageResource(R.drawable.break_balloon_blue);
        }

        // The cast requires the image's drawable to be an AnimationDrawable. The start is posted
        // to the view's queue so it runs after the view is attached.
        final AnimationDrawable animationDrawable = (AnimationDrawable) image_balloon.getDrawable();
        image_balloon.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });

        // The delay is the sum of all frame durations, so 5 frames of 80 ms give 400 ms, and the
        // details open just as the last frame ends.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Does nothing if the view was unbound or the fragment detached during the delay.
                if (contentLayout == null || getActivity() == null)
                    return;
                contentLayout.removeView(breakBalloonView);
                FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(momentBean, true));
            }
        }, duration);
    }

    public int dip2px(float dpValue) {
        // Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 25 dp gives 37.5 +
        // 0.5, which truncates to 38.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private View getLocationMarker() {
        // Loads the current user's avatar into the marker when one is set; otherwise the layout's
        // own image stays.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_marker, null);
        SimpleDraweeView image_avatar = (SimpleDraweeView) view.findViewById(R.id.image_avatar);
        if (mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getAvatar())) {
            image_avatar.setImageURI(Uri.parse(mCurrentUser.getAvatar()));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The teardown order matters. unbind nulls the view fields that the delayed callbacks
        // check, and EventBus stops delivering events. Then the map view is destroyed and mMap is
        // cleared, so the next onCreateView fetches a new map. Last, the media player is released
        // and location updates stop before the client is destroyed.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);

        if (JBHPreferenceUtil.isNotNull(mapView))
            mapView.onDestroy();
        mMap = null;
        mPosiMarker = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
        aMapLocationClient.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exceptions from the base handling are printed and swallowed, so a result cannot crash
        // this fragment.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_more)
    public void onBtnMoreClick() {
        // The badge is visible only when page 1 reported more than one page of balloons, so its
        // visibility shows whether more balloons exist.
        if (txtMsgCount.getVisibility() == View.VISIBLE) {
            moreBalloonPopupWindow();
        } else {
            showToast(getString(R.string.no_more_balloons));
        }
    }

    @OnClick(R.id.btn_screen)
    public void screen() {
        // Opens the filter popup from the left only when it exists and is closed, refreshing the
        // list first so the current selection is highlighted.
        if (categoryPopupWindow != null && !categoryPopupWindow.isShowing()) {
            if (mMomentCategoryAdapter != null) {
                mMomentCategoryAdapter.setList(mInterestses, mInterestseValue);
            }
            categoryPopupWindow.showAtLocation(contentLayout, Gravity.LEFT, 0, 0);
        }
    }

    @OnClick(R.id.btn_publish)
    public void publish() {
        // Writing a balloon needs a position fix.
        if (mapLocation == null) {
            showToast(getString(R.string.no_location_info));
        } else {
            FragmentContainerActivity.launch(this, BalloonSendFragment.class, BalloonSendFragment.getFragmentArgs());
        }
    }

    @OnClick(R.id.btn_location)
    public void onBtnLocationClick() {
        // Centres the map on the last fix at zoom 16; without a fix the tap does nothing.
        if (mapLocation != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 16.0f));
        }
    }

    private void initCategoryPopWindow() {
        // Builds the filter popup once per view: focusable, full height, a third of the screen
        // wide and sliding in from the left. The empty BitmapDrawable background, together with
        // outside touch, lets a tap outside close it.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moment_map_category, null);
        categoryPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        categoryRecyclerView = (RecyclerView) popView.findViewById(R.id.categoryRecyclerView);
        categoryPopupWindow.setTouchable(true);
        categoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        categoryPopupWindow.setOutsideTouchable(true);
        categoryPopupWindow.setContentView(popView);
        // 设置动画
        categoryPopupWindow.setAnimationStyle(R.style.anim_left_enter);
        // 设置Wnidow的大小
        int width = ScreenUtil.instance(getActivity()).getScreenWidth();
        categoryPopupWindow.setWidth(width / 3);

        bindCategoryAdapter();
    }

    private void bindCategoryAdapter() {
        // Binds the category list to a new empty mInterestses. Choosing an item acts only while
        // the popup is showing: it closes the popup, stores the chosen value, clears the map,
        // resets paging to 1, and reloads balloons, plus videos when the value is "0".
        mInterestses = new ArrayList<>();
        mMomentCategoryAdapter = new MomentCategoryAdapter(getActivity(), mInterestses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(mMomentCategoryAdapter);
        mMomentCategoryAdapter.setOnCategoryItemClickListener(new MomentCategoryAdapter.OnCategoryItemClickListener() {
            @Override
            public void onCategoryItemClick(int position) {
                if (categoryPopupWindow != null && categoryPopupWindow.isShowing()) {
                    categoryPopupWindow.dismiss();
                    // mInterestses is read at click time, so it sees the list that
                    // reqInterestsData installed even though the adapter was created with an
                    // earlier list.
                    mInterestseValue = mInterestses.get(position).getValue();
                    invalidateMap();
                    reqBalloonPageIndex = 1;
                    if (mInterestseValue.equals("0")) {
                        loadBalloons();
                        loadVideos();
                    } else {
                        loadBalloons();
                    }
                }
            }
        });
    }

    private void reqInterestsData() {
        // Runs on every resume until the list holds more than one item, so a list containing only
        // the added all item triggers another request. On success the response replaces the list
        // with the server's interests. The all item with value "0" is then inserted at index 0,
        // and the list goes to the adapter along with the current selection.
        if (mInterestses == null || mInterestses.size() <= 1) {
            BaseRequestBody requestBody = new BalloonSearchReqBody(getActivity());
            mRequestService.createGetMustInfo(requestBody, new JBHResponseListener<MustInfoResponse>() {
                @Override
                public void onResponse(MustInfoResponse response) {
                    if (getActivity() != null) {
                        if (mInterestses == null) {
                            mInterestses = new ArrayList<Interests>();
                        } else {
                            mInterestses.clear();
                        }

                        if (response.isSuccess() && response.getMustInfo() != null) {
                            mInterestses = response.getMustInfo().getInterests();
                        }

                        Interests interests = new Interests();
                        interests.setValue("0");
                        interests.setText(getString(R.string.sex_all));
                        mInterestses.add(0, interests);

                        if (mMomentCategoryAdapter != null) {
                            mMomentCategoryAdapter.setList(mInterestses, mInterestseValue);
                        }
                    }
                }

                @Override
                public void onError(JBHError error) {

                }
            });
        }
    }

    private void markerBalloonPopWindow(Marker marker, MakerData makerData, ArrayList<BalloonBean> balloons) {
        // Shows the balloons of one grouped marker in a bottom popup half the screen tall; pulling
        // is disabled because the group is already complete.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moment_map_more_moment, null);
        moreMomentPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list_view_balloons = (PullToRefreshListView) popView.findViewById(R.id.list_view_balloons);
        list_view_balloons.setMode(PullToRefreshBase.Mode.DISABLED);
        moreMomentPopupWindow.setTouchable(true);
        moreMomentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        moreMomentPopupWindow.setOutsideTouchable(true);
        moreMomentPopupWindow.setContentView(popView);
        // 设置动画
        moreMomentPopupWindow.setAnimationStyle(R.style.anim_bottom_enter);
        // 设置Wnidow的大小
        int height = ScreenUtil.instance(getActivity()).getScreenHeight();
        moreMomentPopupWindow.setHeight(height / 2);
        bindMarkerBalloonAdapter(marker, makerData, balloons);
        moreMomentPopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
    }

    private void bindMarkerBalloonAdapter(final Marker marker, final MakerData makerData, final ArrayList<BalloonBean> balloonList) {
        // A click opens the balloon's details. For another user's balloon, it is first removed
        // from the group, and the marker's MakerData list and count shrink by one; when none
        // remain, the popup closes and the marker is destroyed, and the details open with break
        // set to true. The user's own balloon stays and opens with break false.
        mAdapter = new ManybollonAdapter(getActivity(), balloonList);
        list_view_balloons.setAdapter(mAdapter);
        list_view_balloons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener's position runs one ahead of the data list, hence position - 1.
                BalloonBean balloon = balloonList.get(position - 1);
                boolean isNeedBreak;
                if (mCurrentUser != null && balloon.getUserId() == mCurrentUser.getId()) {
                    isNeedBreak = false;
                } else {
                    BalloonBean removeBallon = balloonList.get(position - 1);
                    balloonList.remove(removeBallon);
                    mAdapter.setList(balloonList);
                    if (marker != null && makerData != null) {
                        makerData.setBindBalloonList(balloonList);
                        makerData.setBalloonCount(makerData.getBalloonCount() - 1);
                        if (balloonList.size() == 0) {
                            moreMomentPopupWindow.dismiss();
                            marker.destroy();
                        }
                    }
                    isNeedBreak = true;
                }
                FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloon, isNeedBreak));

            }
        });
    }

    private void moreBalloonPopupWindow() {
        // Opens the bottom list for balloons beyond the map's first page. The index is set to 2
        // because page 1 is already on the map. The list is cleared, a pull from the end fetches
        // the next page, and the final loadBalloons fetches page 2 into the list. Clicking another
        // user's balloon removes it from the list before its details open with break true.
        reqBalloonPageIndex = 2;
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moment_map_more_moment, null);
        moreMomentPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list_view_balloons = (PullToRefreshListView) popView.findViewById(R.id.list_view_balloons);
        moreMomentPopupWindow.setTouchable(true);
        moreMomentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        moreMomentPopupWindow.setOutsideTouchable(true);
        moreMomentPopupWindow.setContentView(popView);
        // 设置动画
        moreMomentPopupWindow.setAnimationStyle(R.style.anim_bottom_enter);
        // 设置Wnidow的大小
        int height = ScreenUtil.instance(getActivity()).getScreenHeight();
        moreMomentPopupWindow.setHeight(height / 2);
        moreMomentPopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);

        mMoreBalloonList.clear();
        mAdapter = new ManybollonAdapter(getActivity(), mMoreBalloonList);
        list_view_balloons.setAdapter(mAdapter);
        list_view_balloons.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list_view_balloons.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadBalloons();
            }
        });
        list_view_balloons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BalloonBean balloon = mMoreBalloonList.get(position - 1);
                boolean isNeedBreak;
                if (mCurrentUser != null && balloon.getUserId() == mCurrentUser.getId()) {
                    isNeedBreak = false;
                } else {
                    mMoreBalloonList.remove(position - 1);
                    mAdapter.setList(mMoreBalloonList);
                    isNeedBreak = true;
                }
                FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloon, isNeedBreak));

            }
        });
        loadBalloons();
    }

}
