/*
 * Shows a Google map of balloon posts and videos near the user's first location fix. It also
 * offers filtering by interest, a paged list of the balloons beyond the first page, and a popup
 * for balloons that share one point. onCreateView adds a child SupportMapFragment and builds a
 * GoogleApiClient; onResume connects the client, and the first fix stored in mLocation starts the
 * balloon and video requests whose results become markers. Each marker is paired with its data in
 * markerContainer, which the marker click listener searches to open a video, a list popup, a
 * balloon's details or a burst animation. reqBalloonPageIndex is shared by the map load and the
 * list paging, so every map reload first resets it to 1.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qualerex.dcyy.R;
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
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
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

import java.util.ArrayList;
import java.util.List;

public class MomentGoogMapFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Tag under which the child SupportMapFragment is added to the child fragment manager.
     */
    private static final String MAP_TAG = "TravelMapF";
    /**
     * Used once the client connects: asks for updates every 5000 ms at high accuracy, and accepts
     * them as often as every 16 ms.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Built once in mapInit, connected in onResume only when Play Services are available, and
     * disconnected in onPause.
     */
    GoogleApiClient mApi;
    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady delivers the map asynchronously.
     */
    private GoogleMap mMap;
    @Bind(R.id.btn_screen)
    ImageButton btnScreen;
    @Bind(R.id.btn_publish)
    ImageButton btnPublish;
    @Bind(R.id.stateView)
    View stateView;
    @Bind(R.id.btn_more)
    ImageButton btnMore;
    @Bind(R.id.content_layout)
    RelativeLayout contentLayout;
    @Bind(R.id.mapContainer)
    FrameLayout mapContainer;
    @Bind(R.id.btn_location)
    ImageButton btnLocation;
    @Bind(R.id.txt_msg_count)
    TextView txtMsgCount;
    /**
     * Set once, in the first onCreateView; onResume connects the location client and loads the
     * interests only when this is true.
     */
    private boolean mGooglePlayAvailable = false;
    /**
     * Marker for the user's own position, drawn from the avatar layout; clicks on it are ignored,
     * and invalidateMap re-creates it after each clear.
     */
    private Marker mPosiMarker;
    /**
     * Kept when the view is recreated, so the inflated layout, the map fragment and the markers
     * survive; onCreateView inflates only when this is null.
     */
    private View mainView;
    private RecyclerView categoryRecyclerView;
    private PopupWindow categoryPopupWindow;

    /**
     * Next page to request. Page 1 is the map load, whose results become markers. Pages 2 and
     * above feed the more-balloons list, and each successful response increments the index.
     */
    private int reqBalloonPageIndex = 1;
    /**
     * Page size; it is also the threshold for the more button, because a first page whose total is
     * above 20 means more balloons exist than the map shows.
     */
    private int reqBalloonPageSize = 20;

    private PopupWindow moreMomentPopupWindow;
    private PullToRefreshListView list_view_balloons;
    private ManybollonAdapter mAdapter;

    /**
     * Pairs each balloon or video marker with its MakerData, in the order they were added;
     * invalidateMap clears it together with the map so the two stay in step.
     */
    List<MarkerModel> markerContainer = new ArrayList<>();
    /**
     * First fix from the fused location provider. Balloon and video requests and the BalloonEvent
     * handler do nothing until it is set, and updataMyPosi never replaces it once it is set.
     */
    Location mLocation = null;

    /**
     * Inflated once and reused for every burst animation; each burst removes it from contentLayout
     * and adds it again.
     */
    private View breakBalloonView = null;

    /**
     * Category entries for the filter popup; reqInterestsData puts the entry of value "0" first.
     */
    private ArrayList<Interests> mInterestses = new ArrayList<>();

    /**
     * Interest filter sent with each balloon request; after a category pick, "0" is the only value
     * that also reloads videos.
     */
    private String mInterestseValue = "0";

    /**
     * Backing list for the more-balloons popup; cleared when the popup opens and extended by each
     * later page.
     */
    private ArrayList<BalloonBean> mMoreBalloonList = new ArrayList<>();

    private Marker currentClickMarker;

    private MomentCategoryAdapter mMomentCategoryAdapter;

    @Override
    protected void setTitle() {

    }

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static MomentGoogMapFragment newInstance() {
        MomentGoogMapFragment fragment = new MomentGoogMapFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds launch arguments under the keys latitude, longitude and positonName; this fragment
     * itself never reads them.
     */
    public static FragmentArgs getFragmentArgs(double latitude, double longitude, String positionName) {
        FragmentArgs args = new FragmentArgs();
        args.add("latitude", latitude);
        args.add("longitude", longitude);
        args.add("positonName", positionName);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the host's action bar when the host has one.
        if (getActionBar() != null) {
            getActionBar().hide();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on the first creation only: inflates and binds the layout, shows the map container,
        // starts the map and the location client, loads the current user and records whether
        // Google Play Services is usable.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.fragment_moment_map, container, false);
            ButterKnife.bind(this, mainView);
            mapContainer.setVisibility(View.VISIBLE);
            mapInit();
            mCurrentUser = new UserDao(getActivity()).queryCurrentUser();
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                mGooglePlayAvailable = true;
            }
        }
        // Registration happens on every view creation, and onDestroyView unregisters, so the
        // fragment receives BalloonEvent only while its view exists.
        EventBus.getDefault().register(this);
        // Binding on every call points the view fields, which onDestroyView unbinds, at the
        // retained mainView's children again.
        ButterKnife.bind(this, mainView);
        // Rebuilt on every view creation; bindCategoryAdapter inside it resets mInterestses to an
        // empty list, so the next onResume fetches the categories again.
        initCategoryPopWindow();

        return mainView;
    }

    /**
     * Called on the main thread for each posted BalloonEvent and ignored until a location exists.
     * A delete, a break request, or an event carrying a moment with a position name each clear the
     * map and reload page 1 of balloons plus the videos. A delete also closes the more-balloons
     * popup if it is showing.
     */
    public void onEventMainThread(BalloonEvent balloonEvent) {
        if (null == getActivity() || isDetached() || null == mLocation) {
            return;
        }
        if (balloonEvent.isDelete()) {
            invalidateMap();
            // Resetting to 1 makes the reload take the map branch of reqBalloonList instead of
            // appending to the list popup.
            reqBalloonPageIndex = 1;
            loadBalloons();
            loadVideos();
            if (null != moreMomentPopupWindow && moreMomentPopupWindow.isShowing()) {
                moreMomentPopupWindow.dismiss();
            }
        }
        if (balloonEvent.isNeedBreak()) {
            invalidateMap();
            reqBalloonPageIndex = 1;
            loadBalloons();
            loadVideos();
        }

        if (balloonEvent != null && balloonEvent.getMomentBean() != null) {
            if (!TextUtils.isEmpty(balloonEvent.getMomentBean().getPositionName())) {
                invalidateMap();
                reqBalloonPageIndex = 1;
                loadBalloons();
                loadVideos();
            }
        }
    }

    /**
     * 重置地图，并添加坐标
     */
    private void invalidateMap() {
        // Drops the own-position marker and its reference, so a fresh marker is created below from
        // the current location.
        if (null != mPosiMarker) {
            mPosiMarker.remove();
            mPosiMarker = null;
        }
        // Cleared together with the map markers; without this, click lookups would match markers
        // that are no longer on the map.
        markerContainer.clear();

        if (mMap != null) {
            mMap.clear();
        }
        //重新添加自己坐标
        if (null != mLocation) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
            // Each call renders the avatar layout into a new bitmap through getLocationMarker.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getLocationMarker());
            markerOptions.icon(bitmapDescriptor);
            mPosiMarker = mMap.addMarker(markerOptions);
        }
    }

    private void loadBalloons() {
        reqBalloonList();
    }

    private void loadVideos() {
        reqVideoList();
    }


    /**
     * Requests one page of balloons around mLocation, with a distance of 20, the current interest
     * filter and the page size, and asks for the total count. Page 1 places markers and sets up
     * the more button; later pages append to the list popup. Before a location exists, nothing is
     * sent and no progress dialog is shown.
     */
    protected void reqBalloonList() {
        if (mLocation != null) {
            showProgressDialog(getString(R.string.loading));
            BalloonSearchReqBody reqBody = new BalloonSearchReqBody(getActivity());
            reqBody.setLatitude(mLocation.getLatitude());
            reqBody.setLongitude(mLocation.getLongitude());
            reqBody.setDistance(20);
            reqBody.setPageIndex(reqBalloonPageIndex);
            reqBody.setInterest(mInterestseValue);
            reqBody.setPageSize(reqBalloonPageSize);
            reqBody.setReturnTotalCount(true);
            mRequestService.createBalloonSearchReq(getActivity(), reqBody, new JBHResponseListener<BalloonSearchResponse>() {
                @Override
                public void onResponse(BalloonSearchResponse response) {
                    dismissProgressDialog();
                    // The progress dialog is dismissed first, so it is closed even when the
                    // response arrives after the fragment is gone.
                    if (null == getActivity() || isDetached()) {
                        return;
                    }
                    if (response.isSuccess() && response.getList() != null) {
                        if (reqBalloonPageIndex == 1) {
                            // Example: a total of 45 with page size 20 shows the more button with
                            // a count of 25, and any total above 120 shows 99+. The screen button
                            // gets a larger right margin (dp_70 instead of dp_18) to leave room
                            // for the more button.
                            if (response.getTotalCount() > reqBalloonPageSize) {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnScreen.getLayoutParams();
                                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_70), 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                btnScreen.setLayoutParams(params);
                                btnMore.setVisibility(View.VISIBLE);
                                txtMsgCount.setVisibility(View.VISIBLE);
                                if (response.getTotalCount() > reqBalloonPageSize * 6) {
                                    txtMsgCount.setText("99+");
                                } else {
                                    txtMsgCount.setText(String.valueOf(response.getTotalCount() - reqBalloonPageSize));
                                }
                            } else {
                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnScreen.getLayoutParams();
                                params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_18), 0);
                                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                btnScreen.setLayoutParams(params);
                                btnMore.setVisibility(View.GONE);
                                txtMsgCount.setVisibility(View.GONE);
                            }
                            // Only page 1 becomes markers; the increment means the next load
                            // fetches page 2 for the list popup.
                            addBalloonMarks(response.getList());
                            reqBalloonPageIndex++;
                        } else {
                            // Later pages accumulate in mMoreBalloonList, which the popup's
                            // adapter displays, and the refresh indicator stops once the page has
                            // arrived.
                            mMoreBalloonList.addAll(response.getList());
                            mAdapter.setList(mMoreBalloonList);
                            if (list_view_balloons != null) {
                                list_view_balloons.onRefreshComplete();
                            }
                            reqBalloonPageIndex++;
                        }

                    } else {
                        // A failed or empty response hides the more button and the count, as a
                        // small total does.
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnScreen.getLayoutParams();
                        params.setMargins(0, (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_18), 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        btnScreen.setLayoutParams(params);
                        btnMore.setVisibility(View.GONE);
                        txtMsgCount.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onError(JBHError error) {
                    // Errors only stop the progress and refresh indicators; the page index is left
                    // unchanged, so the next pull requests the same page.
                    dismissProgressDialog();
                    if (list_view_balloons != null) {
                        list_view_balloons.onRefreshComplete();
                    }
                }
            });
        }

    }

    /**
     * Requests videos within a distance of 20 of mLocation, with no paging or interest filter. A
     * response becomes markers only when it is non-empty and the fragment is still added; errors
     * are ignored.
     */
    protected void reqVideoList() {
        if (mLocation == null) {
            return;
        }
        VideoSearchReqBody reqBody = new VideoSearchReqBody(getActivity());
        reqBody.setLatitude(mLocation.getLatitude());
        reqBody.setLongitude(mLocation.getLongitude());
        reqBody.setDistance(20.0F);
        mRequestService.createVideoBalloonRequest(reqBody, new JBHResponseListener<VideoSearchListResponse>() {
            @Override
            public void onResponse(VideoSearchListResponse response) {
                if (null != response.getList() && response.getList().size() > 0 && isAdded() && !isDetached()) {
                    addVideoMarks(response.getList());
                }
            }

            @Override
            public void onError(JBHError error) {
            }
        });

    }

    /**
     * Creates each part only once. The SupportMapFragment is added to mapContainer through the
     * child fragment manager and delivers the map to onMapReady. The location client is built with
     * the connection callbacks defined below.
     */
    private void mapInit() {
        if (mMap == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.mapContainer, mapFragment, MAP_TAG);
            fragmentTransaction.commit();
            mapFragment.getMapAsync(this);
        }
        if (mApi == null) {
            mApi = new GoogleApiClient.Builder(getActivity()).addApi(LocationServices.API).addConnectionCallbacks(new MyConnectionCallbacks()).addOnConnectionFailedListener(new MyOnConnectionFailed()).build();

        }
    }

    /**
     * Configures the map: no built-in location layer, zoom by gesture only, no compass. It also
     * routes marker clicks to MyMarkerClickListener and starts the camera at a fixed point at zoom
     * 1. If a location was fixed before the map arrived, it draws the own-position marker and
     * zooms to it at 15.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setMyLocationEnabled(false);
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.setOnMarkerClickListener(new MyMarkerClickListener());
        // Fixed starting camera, kept only until a location is known.
        CameraPosition Beijin = new CameraPosition.Builder().target(new LatLng(39.90981338717722, 116.40945140272379)).zoom(1).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(Beijin), null);
        if (mLocation != null) {
            invalidateMap();
            CameraPosition posi = new CameraPosition.Builder().target(new LatLng(mLocation.getLatitude(), mLocation.getLongitude())).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(posi));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Pairs with the register in onCreateView, which runs again on every view recreation.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The connection leads to onConnected, which reads the location; the category list is fetched
     * here as well, whenever it holds at most the "all" entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mGooglePlayAvailable) {
            mApi.connect();

            reqInterestsData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the connect in onResume; onConnected requests location updates again after
        // each reconnect.
        mApi.disconnect();
    }

    /**
     * onConnected requests periodic updates with REQUEST and then reads the last known location
     * through updataMyPosi.
     */
    class MyConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle bundle) {
            LocationServices.FusedLocationApi.requestLocationUpdates(mApi, REQUEST, new MyLocationListener());
            updataMyPosi();
        }

        @Override
        public void onConnectionSuspended(int i) {
        }
    }

    class MyOnConnectionFailed implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }
    }

    class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {

        }
    }


    /**
     * Returns false in every case, so the map still performs its default behaviour for a marker
     * click.
     */
    class MyMarkerClickListener implements GoogleMap.OnMarkerClickListener {

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Clicks on the own-position marker do nothing here.
            if (!marker.equals(mPosiMarker)) {

                int index = 0;
                // Finds the clicked marker's MakerData by comparing markers in markerContainer.
                for (int i = 0; i < markerContainer.size(); i++) {
                    if (markerContainer.get(i).getMarker().equals(marker)) {
                        index = i;
                        break;
                    }
                }

                MakerData makerData = markerContainer.get(index).getMakerData();
                // A video marker opens the video details screen with a one-item list, starting at
                // position 0.
                if (makerData.getBindVideo() != null) {
                    VideoBean bean = makerData.getBindVideo();
                    ArrayList<VideoBean> videos = new ArrayList<>();
                    videos.add(bean);
                    Intent intent = new Intent(getActivity(), VideoDetailsActivity2.class);
                    intent.putExtra("key", videos);
                    intent.putExtra("position", 0);
                    startActivity(intent);
                    return false;
                }
                if ((makerData.getBindBalloonList() != null)) {
                    final ArrayList<BalloonBean> balloonList = makerData.getBindBalloonList();
                    // Several balloons at one point open a list popup instead of a single balloon.
                    if (balloonList.size() > 1) {
                        markerBalloonPopWindow(marker, makerData, balloonList);
                        return false;
                    } else {
                        // A single balloon owned by the current user opens its details without
                        // bursting. Anyone else's balloon loses its marker and plays the burst
                        // animation, which then opens the details with the break flag set.
                        if (mCurrentUser != null && balloonList.get(0).getUserId() == mCurrentUser.getId()) {
                            //点击自己的泡泡
                            FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloonList.get(0), false));
                            return false;
                        } else {
                            marker.remove();
                            breakBalloon(balloonList.get(0));
                        }
                    }
                }
                return false;
            }
            return false;
        }
    }

    /**
     * 获取Marker配置
     */
    public MarkerOptions getMarkerOptions(MakerData makerData) {
        // Chooses the marker icon. Type 5, the type addVideoMarks assigns, uses the red ball. A
        // group of more than one balloon uses a rendered count bitmap. A single balloon uses blue
        // when it belongs to the current user and green otherwise.
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(makerData.getLatitude(), makerData.getLongtitude()));
        markerOption.draggable(true);
        if(makerData.getBalloonType() == 5){
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_map_ball_red)));
        }else{
            if (makerData.getBalloonCount() > 1) {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(getMyMarkView(makerData)));
            } else {
                if (makerData.isMyBalloon()) {
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_map_ball_blue)));
                } else {
                    markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                            R.mipmap.ic_map_ball_green)));
                }
            }
        }

        return markerOption;
    }

    /**
     * Renders the multi-balloon layout, with a blue or green background and the count text, into a
     * bitmap. Measuring with UNSPECIFIED specs lets the view take its natural size, and layout
     * assigns that size, so getWidth and getHeight are non-zero when the bitmap is created.
     */
    public Bitmap getMyMarkView(MakerData makerData) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_multi_balloon, null);
        if (makerData.isMyBalloon()) {
            view.setBackgroundResource(R.mipmap.ic_map_ball_blue);
        } else {
            view.setBackgroundResource(R.mipmap.ic_map_ball_green);
        }
        TextView txtCount = (TextView) view.findViewById(R.id.cardNum);
        txtCount.setText("" + makerData.getBalloonCount());
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }


    /**
     * Renders the user marker layout into a bitmap the same way as getMyMarkView; the avatar URI
     * is set only when the current user has one.
     */
    public Bitmap getLocationMarker() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_user_marker, null);
        SimpleDraweeView image_avatar = (SimpleDraweeView) view.findViewById(R.id.image_avatar);
        if (mCurrentUser != null && !TextUtils.isEmpty(mCurrentUser.getAvatar())) {
            image_avatar.setImageURI(Uri.parse(mCurrentUser.getAvatar()));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 地图上添加视频Marker
     */
    public void addVideoMarks(ArrayList<VideoBean> videoList) {

        // Adds one red marker for each video with a non-zero latitude and records it in
        // markerContainer with the video bound to its MakerData; videos with latitude 0 are
        // skipped.
        if (videoList != null) {
            for (int i = 0; i < videoList.size(); i++) {
                VideoBean bean = videoList.get(i);
                if (bean.getLatitude() != 0D) {
                    MakerData makerData = new MakerData();
                    makerData.setBalloonType(5);
                    makerData.setBalloonCount(1);
                    makerData.setLatitude(bean.getLatitude());
                    makerData.setLongtitude(bean.getLongitude());
                    makerData.setBindVideo(bean);

                    MarkerOptions options = getMarkerOptions(makerData);
                    Marker marker = mMap.addMarker(options);

                    MarkerModel markerModel = new MarkerModel();
                    markerModel.setMarker(marker);
                    markerModel.setMakerData(makerData);
                    markerContainer.add(markerModel);
                }
            }

        }
        dismissProgressDialog();
    }

    /**
     * 添加气球Marker
     */
    public void addBalloonMarks(ArrayList<BalloonBean> ballList) {
        // Groups balloons whose latitude and longitude are exactly equal into one marker. Example:
        // A and C at (1, 1) and B at (2, 2) give a marker for A that carries [A, C] with count 2,
        // and B gets a single marker. Index 2 goes into removePosition, so C gets no marker of its
        // own. The first balloon of each group decides the type, the position and whether the
        // marker counts as the user's own.
        ArrayList<Integer> removePosition = new ArrayList<>();
        for (int i = 0; i < ballList.size(); i++) {
            if (!removePosition.contains(i)) {
                BalloonBean beanOne = ballList.get(i);
                MakerData makerData = new MakerData();
                int balloonCount = 1;
                ArrayList<BalloonBean> samePoiBalloonList = new ArrayList<>();
                samePoiBalloonList.add(beanOne);
                for (int j = i + 1; j < ballList.size(); j++) {
                    BalloonBean beanTwo = ballList.get(j);
                    // Coordinates are compared with ==, so only identical values are grouped and
                    // nearby points stay separate.
                    if ((beanOne.getLatitude() == beanTwo.getLatitude()) && (beanOne.getLongitude() == beanTwo.getLongitude())) {
                        balloonCount++;
                        samePoiBalloonList.add(beanTwo);
                        removePosition.add(j);
                    }
                }
                makerData.setLatitude(beanOne.getLatitude());
                makerData.setLongtitude(beanOne.getLongitude());
                makerData.setBalloonCount(balloonCount);
                makerData.setBindBalloonList(samePoiBalloonList);
                makerData.setBalloonType(beanOne.getBalloonType());
                if (mCurrentUser != null && beanOne.getUserId() == mCurrentUser.getId()) {
                    makerData.setMyBalloon(true);
                } else {
                    makerData.setMyBalloon(false);
                }

                MarkerOptions options = getMarkerOptions(makerData);
                Marker marker = mMap.addMarker(options);

                MarkerModel markerModel = new MarkerModel();
                markerModel.setMarker(marker);
                markerModel.setMakerData(makerData);
                markerContainer.add(markerModel);
            }
        }
        dismissProgressDialog();
    }

    /**
     * Acts only while the client is connected, and only on the first non-null last known location.
     * That fix is broadcast as a MyLocationEvent and starts the balloon and video loads. If the
     * map is ready, it places or moves the own-position marker and zooms to 15; if the map arrives
     * later, onMapReady draws the marker.
     */
    private void updataMyPosi() {

        if (mApi.isConnected()) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(mApi);
            if (location != null && mLocation == null) {
                mLocation = location;
                MyLocationEvent locationEvent = new MyLocationEvent();
                locationEvent.setLocation(mLocation);
                EventBus.getDefault().post(locationEvent);

                loadBalloons();
                loadVideos();

                LatLng lat = new LatLng(location.getLatitude(), location.getLongitude());
                if (mMap != null) {
                    if (mPosiMarker == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(getLocationMarker());
                        markerOptions.icon(bitmapDescriptor);
                        mPosiMarker = mMap.addMarker(markerOptions);
                    } else {
                        mPosiMarker.setPosition(lat);
                    }
                    CameraPosition posi = new CameraPosition.Builder().target(lat).zoom(15).build();
                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(posi));
                }
            }
        }
    }

    /**
     * 弹出，阅后即焚气球
     */
    private void breakBalloon(final BalloonBean momentBean) {
        // Plays the burst animation at the balloon's on-screen position, then opens the balloon's
        // details with the break flag set.
        LatLng latLng1 = new LatLng(momentBean.getLatitude(), momentBean.getLongitude());
        // Converts the balloon's coordinates to pixels in the map's view, so the overlay can be
        // placed over the marker.
        Point p = mMap.getProjection().toScreenLocation(latLng1);
        if (breakBalloonView == null) {
            breakBalloonView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_break_balloon, null);
        }
        // Removing first keeps a single copy attached when bursts follow one another; removeView
        // does nothing for a view that is not a child.
        contentLayout.removeView(breakBalloonView);
        final ImageView image_balloon = (ImageView) breakBalloonView.findViewById(R.id.image_balloon);
        breakBalloonView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = breakBalloonView.getMeasuredWidth();
        int height = breakBalloonView.getMeasuredHeight();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        // Centres the overlay horizontally on the point and lifts it 25 dp above it. Example:
        // point (300, 400), a 100 x 120 overlay and density 2 give a left margin of 250 and a top
        // margin of 400 - 50 - 60 = 290.
        params.setMargins(p.x - (width / 2), p.y - dip2px(25) - (height / 2), 0, 0);
        contentLayout.addView(breakBalloonView, params);

        // Types 1, 2 and 4 pick grey, green and blue frames. Other types keep whatever drawable
        // the image already holds, which must still be an AnimationDrawable for the cast below.
        if (momentBean.getBalloonType() == 1) {
            image_balloon.setImageResource(R.drawable.break_balloon_grey);
        } else if (momentBean.getBalloonType() == 2) {
            image_balloon.setImageResource(R.drawable.break_balloon_green);
        } else if (momentBean.getBalloonType() == 4) {
            image_balloon.setImageResource(R.drawable.break_balloon_blue);
        }
        final AnimationDrawable animationDrawable = (AnimationDrawable) image_balloon.getDrawable();
        // Starting is posted to the view's queue, so the animation begins after the overlay has
        // been attached.
        image_balloon.post(new Runnable() {

            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        // The delay is the sum of all frame durations, so the details open when one pass of the
        // animation ends.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The view may have been destroyed or the fragment detached during the animation;
                // ButterKnife.unbind sets contentLayout to null.
                if (contentLayout == null || getActivity() == null) {
                    return;
                }
                contentLayout.removeView(breakBalloonView);
                FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(momentBean, true));
            }
        }, duration);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public int dip2px(float dpValue) {
        // Converts dp to pixels with rounding: 25 dp at density 2.0 gives 25 * 2 + 0.5 = 50.5,
        // which the cast truncates to 50.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Opens the more-balloons list only while the count badge is visible, which reqBalloonList
     * arranges when the first page reported a total above the page size.
     */
    @OnClick(R.id.btn_more)
    public void onBtnMoreClick() {
        if (txtMsgCount.getVisibility() == View.VISIBLE) {
            moreBalloonPopupWindow();
        }

    }


    /**
     * Builds the category popup, one third of the screen wide and full height, which an outside
     * touch closes; a new popup is created on every view creation.
     */
    private void initCategoryPopWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moment_map_category, null);
        categoryPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        categoryRecyclerView = (RecyclerView) popView.findViewById(R.id.categoryRecyclerView);
        categoryPopupWindow.setTouchable(true);
        categoryPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        categoryPopupWindow.setOutsideTouchable(true);
        categoryPopupWindow.setContentView(popView);
        categoryPopupWindow.setAnimationStyle(R.style.anim_left_enter);
        categoryPopupWindow.setWidth(ScreenUtil.instance(getActivity()).getScreenWidth() / 3);
        bindCategoryAdapter();
    }

    /**
     * Starts with an empty category list, which reqInterestsData fills. A click reads the
     * mInterestses field at that moment, so it sees whatever list reqInterestsData has placed
     * there.
     */
    private void bindCategoryAdapter() {
        mInterestses = new ArrayList<>();
        mMomentCategoryAdapter = new MomentCategoryAdapter(getActivity(), mInterestses);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        categoryRecyclerView.setLayoutManager(layoutManager);
        categoryRecyclerView.setAdapter(mMomentCategoryAdapter);
        mMomentCategoryAdapter.setOnCategoryItemClickListener(new MomentCategoryAdapter.OnCategoryItemClickListener() {
            @Override
            public void onCategoryItemClick(int position) {
                // Acts only while the popup is open: closes it, records the chosen value, clears
                // the map and reloads page 1. Videos come back only with the "0" entry; any other
                // category shows balloons alone.
                if (null != categoryPopupWindow && categoryPopupWindow.isShowing()) {
                    categoryPopupWindow.dismiss();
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

    /**
     * Fetches the interests only while the list holds at most the single "all" entry. On a
     * response, the list becomes the server's interests when the call succeeds and is empty
     * otherwise. An entry of value "0" with the "all" text is then put first, and the adapter
     * receives the list with the current selection. Errors leave the list unchanged.
     */
    private void reqInterestsData() {
        if (mInterestses == null || mInterestses.size() <= 1) {
            BaseRequestBody requestBody = new BalloonSearchReqBody(getActivity());
            mRequestService.createGetMustInfo(requestBody, new JBHResponseListener<MustInfoResponse>() {
                @Override
                public void onResponse(MustInfoResponse response) {
                    if (null == getActivity()) {
                        return;
                    }
                    if (mInterestses == null) {
                        mInterestses = new ArrayList<>();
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

                @Override
                public void onError(JBHError error) {

                }
            });
        }
    }

    /**
     * Slides the category popup in from the left edge over contentLayout, unless it is already
     * showing.
     */
    @OnClick(R.id.btn_screen)
    public void screen() {
        if (categoryPopupWindow != null && !categoryPopupWindow.isShowing()) {
            categoryPopupWindow.showAtLocation(contentLayout, Gravity.LEFT, 0, 0);
        }
    }

    /**
     * Opens the balloon send screen, launched from this fragment.
     */
    @OnClick(R.id.btn_publish)
    public void publish() {
        FragmentContainerActivity.launch(this, BalloonSendFragment.class, BalloonSendFragment.getFragmentArgs());
    }

    /**
     * Re-centres the camera on the stored fix at zoom 15; does nothing before the first fix.
     */
    @OnClick(R.id.btn_location)
    public void onBtnLocationClick() {
        if (mLocation != null) {
            LatLng lat = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
            CameraPosition posi = new CameraPosition.Builder().target(lat).zoom(15).build();
            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(posi));
        }
    }

    /**
     * Shows, at the bottom and half the screen high, a list of the balloons that share one marker,
     * with pull-to-refresh turned off. Each call builds a new popup, list view and adapter, and
     * replaces the fields that the paged list also uses.
     */
    private void markerBalloonPopWindow(Marker marker, MakerData makerData, final ArrayList<BalloonBean> balloons) {

        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moment_map_more_moment, null);
        moreMomentPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list_view_balloons = (PullToRefreshListView) popView.findViewById(R.id.list_view_balloons);
        list_view_balloons.setMode(PullToRefreshBase.Mode.DISABLED);
        moreMomentPopupWindow.setTouchable(true);
        moreMomentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        moreMomentPopupWindow.setOutsideTouchable(true);
        moreMomentPopupWindow.setContentView(popView);
        moreMomentPopupWindow.setAnimationStyle(R.style.anim_bottom_enter);
        moreMomentPopupWindow.setHeight(ScreenUtil.instance(getActivity()).getScreenHeight() / 2);
        bindMarkerBalloonAdapter(marker, makerData, balloons);
        moreMomentPopupWindow.showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Selecting a balloon opens its details. The user's own balloon stays in the list and opens
     * without a burst. Anyone else's balloon is removed from the list, and the marker's count
     * drops by one. When the last balloon is taken, the popup closes and the marker is removed.
     * The details then open with the break flag set.
     */
    private void bindMarkerBalloonAdapter(final Marker marker, final MakerData makerData, final ArrayList<BalloonBean> balloonList) {
        mAdapter = new ManybollonAdapter(getActivity(), balloonList);
        list_view_balloons.setAdapter(mAdapter);
        list_view_balloons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean isNeedBreak;
                // Rows are counted from 1 here, so position - 1 is the index into balloonList.
                BalloonBean balloon = balloonList.get(position - 1);
                if (mCurrentUser != null && balloon.getUserId() == mCurrentUser.getId()) {
                    isNeedBreak = false;
                } else {
                    final BalloonBean removeBallon = balloonList.get(position - 1);
                    balloonList.remove(removeBallon);
                    mAdapter.setList(balloonList);
                    if (marker != null && makerData != null) {
                        makerData.setBindBalloonList(balloonList);
                        makerData.setBalloonCount(makerData.getBalloonCount() - 1);
                        if (balloonList.size() == 0) {
                            moreMomentPopupWindow.dismiss();
                            marker.remove();
                        }

                    }
                    isNeedBreak = true;


                }
                FragmentContainerActivity.launch(getActivity(), BalloonDetailFragment.class, BalloonDetailFragment.getFragmentArgs(balloon, isNeedBreak));

            }
        });
    }

    /**
     * Opens the paged list of balloons beyond the first page. The index is set to 2 because page 1
     * is already on the map. mMoreBalloonList is cleared, and the immediate load fetches page 2.
     * Each pull from the end fetches the next page, which reqBalloonList appends.
     */
    private void moreBalloonPopupWindow() {
        reqBalloonPageIndex = 2;
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_moment_map_more_moment, null);
        moreMomentPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list_view_balloons = (PullToRefreshListView) popView.findViewById(R.id.list_view_balloons);
        moreMomentPopupWindow.setTouchable(true);
        moreMomentPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        moreMomentPopupWindow.setOutsideTouchable(true);
        moreMomentPopupWindow.setContentView(popView);
        moreMomentPopupWindow.setAnimationStyle(R.style.anim_bottom_enter);
        moreMomentPopupWindow.setHeight(ScreenUtil.instance(getActivity()).getScreenHeight() / 2);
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
                boolean isNeedBreak;
                BalloonBean balloon = mMoreBalloonList.get(position - 1);
                if (mCurrentUser != null && balloon.getUserId() == mCurrentUser.getId()) {
                    isNeedBreak = false;
                } else {
                    // Another user's balloon leaves the list before its details open with the
                    // break flag; the user's own balloons stay listed.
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
