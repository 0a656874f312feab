/*
 * Shows the signed-in user's profile and activity counts above a map with one marker per area the
 * server reports videos for, and refreshes all of it each time the fragment resumes. onCreateView
 * places an AMap SupportMapFragment in mapContainer and binds the views. onResume reloads the
 * current user, then fires the notify, area-list and user-stat requests, whose callbacks write
 * into the bound views. addMarkersToMap keeps mVideoAreaList and mMarkerList index-aligned, which
 * lets onMarkerClick map a tapped marker back to its area.
 */
package com.qualerex.dcyy.ui.fragments.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.VideoArea;
import com.qualerex.dcyy.common.bean.response.NotifyResponse;
import com.qualerex.dcyy.common.bean.response.UserstatResponse;
import com.qualerex.dcyy.common.bean.response.VideoStatResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHUtils;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonMsgFragment;
import com.qualerex.dcyy.ui.fragments.video.CountryVideoFragment;
import com.qualerex.dcyy.ui.fragments.video.MapVideoFragment;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements AMap.OnInfoWindowClickListener, AMap.OnMarkerClickListener, AMap.OnMapLoadedListener {
    public static final JBHLogger log = JBHLogger.getLogger(HomeFragment.class);
    OnHomeFragmentListener mListener;
    @Bind(R.id.mapContainer)
    FrameLayout mapContainer;
    @Bind(R.id.image_avatar)
    SimpleDraweeView mAvatarView;
    @Bind(R.id.text_username)
    TextView mUserNameView;
    @Bind(R.id.text_loc)
    TextView mLocView;
    @Bind(R.id.text_sign)
    TextView mSignView;
    @Bind(R.id.browser_num_view)
    TextView mBrowserNumView;
    @Bind(R.id.like_num_view)
    TextView mLikeNumView;
    @Bind(R.id.comment_num_view)
    TextView mCommentNumView;
    @Bind(R.id.share_num_view)
    TextView mShareNumView;
    @Bind(R.id.msg_count_view)
    TextView mMsgCountView;
    @Bind(R.id.msg_tip_view)
    LinearLayout mMsgTipView;
    @Bind(R.id.layout_user)
    LinearLayout mUserLayout;
    @Bind(R.id.video_num_view)
    TextView mVideoNumView;
    SupportMapFragment aMapFragment;
    /**
     * Holds the area stats from the last successful reqList; it is cleared and refilled there.
     */
    protected ArrayList<VideoArea> mVideoAreaList = new ArrayList<>();
    /**
     * Null until aMapFragment hands back a map; setUpMapIfNeeded assigns it once, and
     * addMarkersToMap is only called after a null check.
     */
    private AMap mMap;


    /**
     * The arguments bundle is empty but non-null, so getArguments in onCreate returns non-null for
     * instances made here.
     */
    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        aMapFragment = SupportMapFragment.newInstance();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The map goes in through the child fragment manager, so it is tied to this fragment.
        // commit is not carried out at once, so the setUpMapIfNeeded call below may find no map
        // yet. onResume and reqList retry it.
        ft.replace(R.id.mapContainer, aMapFragment, "aMapFragment");
        ft.commit();
        initData();
        setUpMapIfNeeded();
        // Every @Bind field is null until this line; the map calls above touch no bound view.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    protected void setTitle() {

    }

    protected void updateUserViews() {
        // onResume reloads mCurrentUser before calling this; with no signed-in user the whole
        // profile block is hidden.
        if (mCurrentUser != null) {
            mUserLayout.setVisibility(View.VISIBLE);
            JBHUtils.setFrescoUri(mAvatarView, mCurrentUser.getAvatar());
            mUserNameView.setText(mCurrentUser.getAccountName());
            mLocView.setText(mCurrentUser.getCityText());
            // A null or empty signature shows the text_is_empty string instead of a blank line.
            if (!TextUtils.isEmpty(mCurrentUser.getSignature())) {
                mSignView.setText(mCurrentUser.getSignature());
            } else {
                mSignView.setText(getString(R.string.text_is_empty));
            }
        } else {
            mUserLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds up getVideoNum over all areas, e.g. areas with 3, 5 and 0 videos give 8, which
     * JBHUtils.getFormatNumber then formats. The null check covers a response that arrives after
     * the views were unbound.
     */
    public void updateVideoNum() {
        int num = 0;
        for (VideoArea videoArea : mVideoAreaList) {
            num += videoArea.getVideoNum();
        }
        if (mVideoNumView != null) {
            mVideoNumView.setText(JBHUtils.getFormatNumber(num));
        }
    }

    @OnClick(R.id.msg_tip_view)
    public void toMsgPage() {
        FragmentContainerActivity.launch(this, BalloonMsgFragment.class, null);
    }

    @OnClick(R.id.video_num_layout)
    public void toVideoPage() {
        FragmentContainerActivity.launch(getActivity(), CountryVideoFragment.class, null);
    }

    private void reqList() {
        mRequestService.createVideoStatRequest(getActivity(), new JBHResponseListener<VideoStatResponse>() {
            @Override
            public void onResponse(VideoStatResponse response) {
                dismissProgressDialog();
                // On failure the old list and markers are kept. On success the list is cleared
                // first, so a null area list leaves it empty and neither redraws the map nor
                // updates the count.
                if (response.isSuccess()) {
                    mVideoAreaList.clear();
                    if (response.getAreaVideoStat() != null) {
                        mVideoAreaList.addAll(response.getAreaVideoStat());
                        // The map may still be missing at this point, so setup is retried before
                        // drawing.
                        setUpMapIfNeeded();
                        // Markers are drawn only while the fragment is attached and the map
                        // exists, since addMarkersToMap dereferences mMap and loads the icon from
                        // resources.
                        if (isAdded() && !isDetached() && mMap != null) {
                            addMarkersToMap();
                        }
                        updateVideoNum();
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                dismissProgressDialog();
                handleError(error);
            }
        });
    }

    public void reqNotify() {
        // With no signed-in user no request is sent and the message count keeps its previous text.
        if (mCurrentUser != null) {
            mRequestService.createNotifyRequest(getActivity(), new JBHResponseListener<NotifyResponse>() {
                @Override
                public void onResponse(NotifyResponse response) {
                    if (response.isSuccess()) {
                        if (response.getNotify() != null) {
                            if (mShareNumView != null) {
                                mMsgCountView.setText("" + response.getNotify().getNewMsgNum());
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

    public void reqUserStat() {
        if (mCurrentUser != null) {
            mRequestService.createUserstatRequest(getActivity(), new JBHResponseListener<UserstatResponse>() {
                @Override
                public void onResponse(UserstatResponse response) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        if (response.getStat() != null) {
                            // All four views are checked because unbind nulls them if the view is
                            // destroyed before the response comes back.
                            if (mBrowserNumView != null && mLikeNumView != null && mCommentNumView != null && mShareNumView != null) {
                                mBrowserNumView.setText("" + response.getStat().getViewNum());
                                mLikeNumView.setText("" + response.getStat().getLikedNum());
                                mCommentNumView.setText("" + response.getStat().getCommentNum());
                                mShareNumView.setText("" + response.getStat().getSharedNum());
                            }
                        }
                    }
                }

                @Override
                public void onError(JBHError error) {
                    dismissProgressDialog();
                    handleError(error);
                }
            });
        }
    }

    /**
     * Each call appends the same fixed point to mList, and onCreateView makes one such call every
     * time the view is built.
     */
    public void initData() {
        mList.add(new LatLng(35.42279815673828, 119.53360748291016));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user is reloaded first because updateUserViews, reqNotify and reqUserStat all branch
        // on mCurrentUser.
        if (mUserDao != null) {
            mCurrentUser = mUserDao.queryCurrentUser();
            setUpMapIfNeeded();
            reqNotify();
            updateUserViews();
            reqList();
            reqUserStat();
        }
    }

    private void setUpMapIfNeeded() {
        // After mMap is set, later calls do nothing. A null result leaves mMap null, so the next
        // call tries again.
        if (mMap == null) {
            mMap = aMapFragment.getMap();
            if (mMap == null) {
                return;
            }
            mMap.setMapType(AMap.MAP_TYPE_NORMAL);
            mMap.moveCamera(CameraUpdateFactory.zoomTo(1));
            mMap.setOnMarkerClickListener(this); // 设置点击事件Listener
            mMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        }
    }

    /**
     * mMarkerList is replaced on every addMarkersToMap call and read by onMarkerClick to find a
     * tapped marker's area.
     */
    ArrayList<LatLng> mList = new ArrayList<>();
    ArrayList<Marker> mMarkerList = new ArrayList<>();

    /**
     * Builds one option per area in list order, so marker i belongs to mVideoAreaList entry i.
     * clear removes the previous batch so a reload does not stack duplicate markers. The camera
     * then moves to the map's minimum zoom level.
     */
    private void addMarkersToMap() {
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<>();
        for (int i = 0; i < mVideoAreaList.size(); i++) {
            VideoArea area = mVideoAreaList.get(i);
            LatLng latLng = new LatLng(area.getLatitude(), area.getLongitude());
            markerOptionlst.add(getMarkerOptions(latLng, area.getCountryName()));
        }
        mMap.clear();
        mMarkerList = mMap.addMarkers(markerOptionlst, false);
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        mMap.setMapType(AMap.MAP_TYPE_NORMAL);
        mMap.moveCamera(CameraUpdateFactory.zoomTo(mMap.getMinZoomLevel()));
    }

    private MarkerOptions getMarkerOptions(LatLng latLng, String title) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title(title);
        markerOption.draggable(true);
        // The icon bitmap is decoded from resources again for each marker.
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                this.getResources(), R.mipmap.ic_map_ball)));

        // 将Marker设置为贴地显示
        markerOption.setFlat(true);
        return markerOption;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // indexOf gives -1 for a marker outside the last batch added. No page opens then, but the
        // camera still zooms out.
        int index = mMarkerList.indexOf(marker);
        if (index >= 0) {
            Class clazz = MapVideoFragment.class;
            VideoArea area = mVideoAreaList.get(mMarkerList.indexOf(marker));
            FragmentContainerActivity.launch(this, clazz, MapVideoFragment.getFragmentArgs(area.getCountryId()));
        }
        // Every marker tap zooms out one level over 1000 ms. Returning false leaves the event
        // unconsumed, so the map's own marker handling also runs.
        mMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Stays true only for action_loc; any other item's result comes from the superclass.
        boolean handled = true;
        if (id == R.id.action_loc) {
            // The dialog is dismissed by whichever of reqList's or reqUserStat's callbacks answers
            // first; reqList always answers, even with no user signed in.
            showProgressDialog(getString(R.string.ui_fragments_pulluploadFragment_loading));
            reqList();
            reqUserStat();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs the view binder's unbind, which nulls every @Bind field.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference taken in onAttach.
        mListener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnHomeFragmentListener; otherwise attaching fails with
        // a ClassCastException that includes the activity's toString.
        try {
            mListener = (OnHomeFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    /**
     * Contract for the host activity, enforced by the cast in onAttach.
     */
    public interface OnHomeFragmentListener {
        public void onHomeFragmentInteraction(int id);
    }
}
