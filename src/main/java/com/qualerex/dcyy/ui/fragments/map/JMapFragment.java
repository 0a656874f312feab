/*
 * Shows a map that finds the user once, searches nearby videos and balloons, and drops a coloured
 * marker for each, with three tabs choosing which markers show. onCreateView adds the map child
 * fragment and calls setUpMapIfNeeded, which registers this fragment as the map's marker, info
 * window and location source and turns on the location layer; the map then calls activate, which
 * starts location updates. The first good fix in onLocationChanged recentres the camera, runs
 * reqAll and stops updates through deactivate. Each search marker carries its VideoBean or
 * MomentBean as the marker object and is kept in mList; showMarkers reads that object to set
 * visibility, and onMarkerClick reads it to play a video or open moment details.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.MomentBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.BalloonSearchReqBody;
import com.qualerex.dcyy.common.bean.request.VideoSearchReqBody;
import com.qualerex.dcyy.common.bean.response.BalloonSearchResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoSearchListResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.MomentsDetailFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.view.JTabButton;
import com.qualerex.dcyy.ui.view.JTabLayout;

import java.util.ArrayList;

public class JMapFragment extends BaseFragment implements AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, AMap.InfoWindowAdapter,
        LocationSource, AMapLocationListener {
    public static final JBHLogger log = JBHLogger.getLogger(JMapFragment.class);
    /**
     * Guards both video searches and is reset to false in activate. reqVideoList clears it on
     * success, while reqVideoListAll sets it to true after adding markers, which then blocks both
     * video searches until the next activate.
     */
    boolean isVideoRequested;
    /**
     * Guards reqBalloonList; it is reset in activate and cleared again when a balloon response is
     * applied.
     */
    boolean isBallRequested;
    /**
     * Child map fragment created in onCreateView; setUpMapIfNeeded takes the AMap from it.
     */
    SupportMapFragment aMapFragment;
    @Bind(R.id.layout_jtab)
    JTabLayout mTabView;
    private MarkerOptions markerOption;
    private AMap mMap;
    /**
     * Set by activate and nulled by deactivate; onLocationChanged acts only while it is non-null,
     * which makes location handling one-shot.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private LocationManagerProxy mAMapLocationManager;
    /**
     * Marker for the user's own position, created in setUpLocMarker and moved on each accepted
     * fix; it carries no object, so onMarkerClick ignores it.
     */
    private Marker mLocMarker;
    /**
     * Every video and balloon marker added to the map, in insertion order; the location marker is
     * not in it. It is cleared in onDestroyView along with the map.
     */
    private ArrayList<Marker> mList = new ArrayList<>();
    /**
     * Last fix accepted by onLocationChanged; showMarkers recentres on it for tabs 1 and 2.
     */
    private AMapLocation mapLocation;

    public static JMapFragment newInstance() {
        // An empty argument bundle is attached so getArguments is never null for instances made
        // here.
        JMapFragment fragment = new JMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

        }

        SettingUtils.checkNetworkOnPlaying(getActivity());

        try {
            // Initialises the map SDK before onCreateView creates the map fragment; a
            // RemoteException is only printed and creation carries on.
            MapsInitializer.initialize(getActivity());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_map, container, false);
        aMapFragment = SupportMapFragment.newInstance();

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.mapContainer, aMapFragment, "aMapFragment");
        // commit is asynchronous, so the map fragment may have no map yet; in that case
        // setUpMapIfNeeded returns early and onResume tries again.
        ft.commit();

        setUpMapIfNeeded();

        // Binding must run before initTab, because initTab uses mTabView, which the view binder
        // fills from this layout.
        ButterKnife.bind(this, v);
        initTab();
        return v;
    }

    @Override
    protected void setTitle() {
        setTitle("地图");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Retries map setup when onCreateView found no map yet; once mMap is set this does
        // nothing.
        setUpMapIfNeeded();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops location updates and clears mListener so that no fix is drawn while paused.
        deactivate();
    }

    public void initTab() {
        JTabButton button1 = new JTabButton(getActivity(), -1, R.drawable.button_map_video, R.color.map_video_text_selector);
        button1.setTitle("视频");

        JTabButton button2 = new JTabButton(getActivity(), -1, R.drawable.button_map_system, R.color.map_system_text_selector);
        button2.setTitle("官方消息");

        JTabButton button3 = new JTabButton(getActivity(), -1, R.drawable.button_map_user, R.color.map_user_text_selector);
        button3.setTitle("用户消息");

        // The order in which the tabs are added fixes the indexes showMarkers receives: 0 for the
        // video tab, 1 for the first message tab and 2 for the second.
        mTabView.addTab(button1);
        mTabView.addTab(button2);
        mTabView.addTab(button3);

        mTabView.setTabLayoutListener(new JTabLayout.JTabLayoutListener() {
            @Override
            public void onTabChanged(int index, View v) {
                showMarkers(index);
            }
        });
    }

    /**
     * Index 0 shows only VideoBean markers. Index 1 shows system moments and index 2 shows
     * non-system moments. For 1 and 2 the camera recenters on the last fix at zoom 16 when there
     * is one. All of this runs inside the marker loop, so with no markers nothing is requested and
     * the camera does not move.
     */
    public void showMarkers(int index) {

        for (int i = 0; i < mList.size(); i++) {
            Marker marker = mList.get(i);
            // The i == 0 test makes the full video search and zoom run once per call rather than
            // once per marker.
            if (index == 0) {
                if (!(marker.getObject() instanceof VideoBean)) {
                    marker.setVisible(false);
                } else {
                    marker.setVisible(true);
                }
                if (i == 0) {
                    reqVideoListAll();
                    mMap.moveCamera(CameraUpdateFactory.zoomTo(-1));
                }
            } else {
                // For tabs 1 and 2, video markers are hidden and all others are shown first; the
                // blocks below then narrow moments. For example, on tab 1 a non-system MomentBean
                // is set visible here and then hidden again.
                if (marker.getObject() instanceof VideoBean) {
                    marker.setVisible(false);
                } else {
                    marker.setVisible(true);
                }

            }

            if (index == 1) {
                if (marker.getObject() instanceof MomentBean) {
                    MomentBean bean = (MomentBean) marker.getObject();
                    if (bean.isSystem()) {
                        marker.setVisible(true);

                    } else {
                        marker.setVisible(false);
                    }
                }

                if (mapLocation != null) {
                    // This runs for every marker with the same target, so the camera ends at the
                    // same place whatever the marker count.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 16));

                }
            } else if (index == 2) {
                if (marker.getObject() instanceof MomentBean) {
                    MomentBean bean = (MomentBean) marker.getObject();
                    if (!bean.isSystem()) {
                        marker.setVisible(true);

                    } else {
                        marker.setVisible(false);
                    }
                }

                if (mapLocation != null) {
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mapLocation.getLatitude(), mapLocation.getLongitude()), 16));

                }
            }


        }

    }

    /**
     * Starts both searches around one fix; each is skipped while its own flag is set.
     */
    private void reqAll(double lat, double lon) {
        reqVideoList(lat, lon);
        reqBalloonList(lat, lon);
    }

    /**
     * Asks for page 0 with up to 100 videos within distance 300000 of the fix. The request body
     * takes floats, so the coordinates are narrowed from double.
     */
    protected void reqVideoList(double lat, double lon) {
        if (!isVideoRequested) {
            VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());

            reqBody.setDistance(300000);
            reqBody.setLatitude((float) lat);
            reqBody.setLongitude((float) lon);
            reqBody.setPageIndex(0);
            reqBody.setPageSize(100);

            mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
                @Override
                public void onResponse(VideoSearchListResponse response) {

                    if (response.isSuccess()) {
                        // The flag is cleared only on success, so a failed or empty search does
                        // not block later searches.
                        isVideoRequested = false;
                        if (response.getList() != null && response.getList().size() > 0) {

                            // The response can arrive after the fragment has left its activity;
                            // markers are added only while it is still attached.
                            if (isAdded() && !isDetached()) {
                                addVideoMarks(response.getList());
                            }
                        }
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });

        }
    }

    /**
     * Sends a video search with only the body's default settings, without position, distance or
     * paging; the tab-0 branch of showMarkers calls this.
     */
    protected void reqVideoListAll() {
        if (!isVideoRequested) {
            VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());

            mRequestService.createSearchListRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
                @Override
                public void onResponse(VideoSearchListResponse response) {

                    if (response.isSuccess() && response.getList() != null && response.getList().size() > 0) {
                        if (isAdded() && !isDetached()) {
                            addVideoMarks(response.getList());

                            // Set only when markers were actually added, so an empty or failed
                            // answer lets the next tab-0 switch search again.
                            isVideoRequested = true;
                        }
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });

        }
    }

    protected void reqBalloonList(double lat, double lon) {
        if (!isBallRequested) {
            // Balloon search within distance 2000 of the fix, also asking for liking users and
            // comments.
            BalloonSearchReqBody reqBody = new BalloonSearchReqBody(getActivity());
            reqBody.setLatitude(lat);
            reqBody.setLongitude(lon);

            reqBody.setReturnLikeUser(true);
            reqBody.setReturnComment(true);

            reqBody.setDistance(2000);

            mRequestService.createBalloonSearchReq(getActivity(), reqBody, new JBHResponseListener<BalloonSearchResponse>() {
                @Override
                public void onResponse(BalloonSearchResponse response) {
                    if (response.isSuccess()) {
                        if (isAdded() && !isDetached()) {
                            // A null list is passed straight through; addBalloonMarks ignores it.
                            addBalloonMarks(response.getList());
                            isBallRequested = false;
                        }
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });

        }

    }

    /**
     * Adds a red marker (type 0) for each video with a position; a null list adds nothing.
     */
    public void addVideoMarks(ArrayList<VideoBean> videoList) {
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoBean bean = videoList.get(i);

                // A latitude of exactly 0 is taken as having no position, so such videos get no
                // marker.
                if (bean.getLatitude() != 0) {
                    MarkerOptions options = getMarkerOptions(bean.getLatitude(), bean.getLongitude(), 0);
                    Marker marker = mMap.addMarker(options);
                    marker.setObject(bean);
                    mList.add(marker);
                }

            }
        }
    }

    /**
     * A null list adds nothing; each balloon is converted to a moment before it is placed.
     */
    public void addBalloonMarks(ArrayList<BalloonBean> ballList) {
        if (ballList != null) {
            for (int i = 0; i < ballList.size(); i++) {
                // The search answers balloons; each marker keeps the balloon as a moment, which
                // the tabs and MomentsDetailFragment read.
                MomentBean bean = MomentBean.fromBalloon(ballList.get(i));

                if (bean.getLatitude() != 0) {
                    // System moments get type 1 (blue) and other moments get type 2 (green).
                    // Moments without a position (latitude 0) are skipped.
                    MarkerOptions options = getMarkerOptions(bean.getLatitude(), bean.getLongitude(), bean.isSystem() ? 1 : 2);
                    Marker marker = mMap.addMarker(options);
                    marker.setObject(bean);
                    mList.add(marker);
                }

            }
        }
    }


    /**
     * Type selects the icon: 0 red, 1 blue, 2 green; any other type keeps the marker's default
     * icon. Markers are flat and draggable, and the bitmap is decoded again for every call.
     */
    public MarkerOptions getMarkerOptions(double lat, double lon, int type) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(lat, lon));
        markerOption.draggable(true);
        if (type == 0) {
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_map_ball_red)));
        } else if (type == 1) {
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_map_ball_blue)));
        } else if (type == 2) {
            markerOption.icon(BitmapDescriptorFactory
                    .fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_map_ball_green)));
        }
        markerOption.setFlat(true);
        return markerOption;
    }

    private void setUpMapIfNeeded() {
        // Setup runs only while mMap is null, so listeners and the location marker are installed
        // once per map.
        if (mMap == null) {
            mMap = aMapFragment.getMap();
            if (mMap == null) {
                // No map yet: setup is left for the next call from onResume.
                return;
            }
            mMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
            mMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
            mMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式

            setUpLocMarker();
        }
    }

    private void setUpLocMarker() {
        // Wipes the map before the location marker is placed, so it starts from an empty map.
        mMap.clear();
        // An anchor of 0.5, 0.5 centres the icon on the position instead of placing it above the
        // point.
        mLocMarker = mMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_point)));
        mLocMarker.setTitle("just");
        // The info window comes from getInfoWindow and shows the current user's card over the
        // user's own marker.
        mLocMarker.showInfoWindow();
        mLocMarker.setToTop();

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_point));
        myLocationStyle.strokeColor(Color.BLACK);
        // Alpha 0 together with stroke width 0 leaves the accuracy circle invisible.
        myLocationStyle.radiusFillColor(Color.argb(0, 255, 255, 255));
        myLocationStyle.strokeWidth(0f);
        mMap.setMyLocationStyle(myLocationStyle);
        // This starting angle of 180 is replaced by the camera bearing on the first accepted fix.
        mMap.setMyLocationRotateAngle(180);
        // Registering this fragment as location source makes the map call activate and deactivate
        // once the location layer is enabled below.
        mMap.setLocationSource(this);// 设置定位资源
        mMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mMap.setMyLocationType(1);
        mMap.setMapType(1);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Only markers carrying a bean react; the location marker has no object.
        if (marker.getObject() != null) {
            if (marker.getObject() instanceof VideoBean) {
                VideoBean bean = (VideoBean) marker.getObject();
                boolean playOrNet = SettingUtils.checkNetworkOnPlaying(getActivity());
                // Goes on only when checkNetworkOnPlaying returns true; with no logged-in user a
                // login prompt is shown instead of the video.
                if (playOrNet) {
                    if (mCurrentUser != null) {
                        playVideo(bean);
                    } else {
                        exitAppDialog();
                    }
                }
            } else if (marker.getObject() instanceof MomentBean) {
                MomentBean bean = (MomentBean) marker.getObject();

                FragmentContainerActivity.launch(getActivity(), MomentsDetailFragment.class, MomentsDetailFragment.getFragmentArgs(bean));
            }

        }
        // Returning false lets the map also apply its default marker click handling after this
        // code runs.
        return false;
    }

    /**
     * Asks the user to log in. Confirming logs out through exitLogin; cancelling, pressing back or
     * touching outside just closes the dialog.
     */
    public void exitAppDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.str_dialog_need_login);
        builder.setTitle(R.string.str_dialog_title);
        builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                exitLogin();
            }
        });
        builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Clears the stored token and the local user records, then opens the splash screen.
     */
    public void exitLogin() {
        JBHPreferenceUtil.clearUserToken(getActivity());
        mUserDao.deleteAll();
        ActivityUtils.launchSplash(getActivity());
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // A new view is inflated for every marker, and render ignores the marker, so every info
        // window shows the same current-user card.
        View infoWindow = getActivity().getLayoutInflater().inflate(
                R.layout.layout_map_info_window, null);

        render(marker, infoWindow);
        return infoWindow;
    }

    public void render(Marker marker, View view) {

        SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.avatar_view);
        TextView nameView = (TextView) view.findViewById(R.id.title_view);
        TextView locView = (TextView) view.findViewById(R.id.loc_view);
        TextView signView = (TextView) view.findViewById(R.id.sign_view);

        // With no current user the views keep the values from the layout.
        if (mCurrentUser != null) {
            JBHUtils.setFrescoUri(avatarView, mCurrentUser.getAvatar());
            nameView.setText(mCurrentUser.getAccountName());
            locView.setText(mCurrentUser.getCityText());
            signView.setText(mCurrentUser.getSignature());
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    /**
     * One-shot. The first non-null fix without an error code while active moves the marker and
     * camera, starts both searches, and then stops updates. mapLocation is stored even when no
     * listener is set; a failed fix is ignored.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with a non-zero error code is dropped. A null fix passes through and sets
        // mapLocation to null, so tabs 1 and 2 stop recentring.
        if (aMapLocation != null && aMapLocation.getErrorCode() != 0)
            return;
        mapLocation = aMapLocation;
        if (mListener != null && aMapLocation != null) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

            mLocMarker.setPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));

            // Sets the dot's rotation to the current map bearing so the dot stays aligned with the
            // rotated map.
            float bearing = mMap.getCameraPosition().bearing;
            mMap.setMyLocationRotateAngle(bearing);// 设置小蓝点旋转角度

            mMap.moveCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 16));

            reqAll(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            // Clearing mListener here means later fixes only update mapLocation.
            deactivate();
        }
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Keeps the map's callback and starts "lbs" updates every 2000 ms or 10 m. The flags are reset
     * only when a new manager is created, which happens after each deactivate.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(getActivity());
            mAMapLocationManager.requestLocationData(
                    "lbs", 2000, 10, this);
            isVideoRequested = false;
            isBallRequested = false;
        }
    }


    /**
     * Can be called with no manager active; it then only clears the fields. Setting the manager to
     * null lets the next activate start updates afresh.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling mMap makes the next onCreateView set up the new map fragment. mList is cleared
        // because its markers belonged to the old map, and unbind nulls mTabView.
        mMap = null;
        mList.clear();
        ButterKnife.unbind(this);
    }


    /**
     * Logs the view first, then opens the player with a one-item list, so currentIndex is always
     * 0. The media file path points to a fixed file under external storage.
     */
    public void playVideo(VideoBean video) {
        reqVideoLog(video);

        LibraryUtil.initData(getActivity(), "QualeRex");

        Config.saveDefaultOrientation(getActivity().getWindow());
        Config.instance().getString("info.uniqueIdentifier");
        Intent intentVideo = new Intent();
        intentVideo.setClass(getActivity(), JPlayVideoActivity.class);
        String videoPath = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
        ArrayList<VideoBean> list = new ArrayList<>();
        list.add(video);

        intentVideo.putExtra("mediaFile", videoPath);
        intentVideo.putExtra("videoList", list);
        intentVideo.putExtra("currentIndex", list.indexOf(video));
        startActivity(intentVideo);
    }

    @Override
    public void reqVideoLog(VideoBean video) {
        // Both the response and any error are ignored, so a failed log does not stop playback.
        mRequestService.createVideoLogRequest(getActivity(), video.getId(), new JBHResponseListener<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {

            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }
}
