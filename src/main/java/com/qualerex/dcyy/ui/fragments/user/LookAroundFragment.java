/*
 * Shows users near the current position, sorted by ascending distance, and lets the user send them
 * friend requests. onCreateView and pull-to-refresh either reuse the coordinates stored on mApp or
 * start a location lookup. A new location fix is written back to mApp and then calls reqList. A
 * successful response is sorted with DistanceComparator and handed to the adapter. addFriend, or
 * an ADD_FRIEND FriendEvent arriving through EventBus, marks the matching entry as requested, and
 * the location manager follows the fragment's resume, pause and view-destroy callbacks.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.NearyFriend;
import com.qualerex.dcyy.common.bean.request.NearbyUserRequest;
import com.qualerex.dcyy.common.bean.response.MsgModel;
import com.qualerex.dcyy.common.bean.response.NearbyUserResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.LookAroundadapter;
import com.qualerex.dcyy.utils.IMUtils;
import com.brivazo.tt.imservice.event.FriendEvent;
import com.brivazo.tt.ui.widget.SortSideBar;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LookAroundFragment extends BaseFragment implements SortSideBar.OnTouchingLetterChangedListener, View.OnClickListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    protected ListView listView;
    private LookAroundadapter adapter;
    /**
     * Created on the first call to sortDate and reused for every later sort.
     */
    private DistanceComparator distanceComparator = null;

    /**
     * Stays null until startLocation runs, and each call to startLocation stops and replaces it,
     * which is why every lifecycle callback checks it for null.
     */
    JBHMapLocationManager mJBHMapLocationManager;

    public static LookAroundFragment newInstance() {
        LookAroundFragment fragment = new LookAroundFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only forwarded once a location lookup has been started; before that there is nothing to
        // resume.
        if (mJBHMapLocationManager != null) {
            mJBHMapLocationManager.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mJBHMapLocationManager != null) {
            mJBHMapLocationManager.onActivityPause();
        }
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.look_around_string));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkman, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(reflistener);
        // Places the refresh spinner so it starts 50 px above the top and settles 50 px below it.
        refreshLayout.setProgressViewOffset(false, -50, 50);
        // The spinner keeps turning until reqList gets a response or error, or until location
        // fails.
        setRefreshing(true);
        listView = (ListView) view.findViewById(R.id.linkman_listView);
        listView.setOnItemClickListener(this);
        adapter = new LookAroundadapter(getActivity(), this);
        listView.setAdapter(adapter);
        view.findViewById(R.id.fragment_searchLayout).setVisibility(View.GONE);
        //每次都重新拉取，然后用最新的数据替换掉fragment里的数据
        if (mApp.latitude > 0 && mApp.longitude > 0) {
            reqList(new NearbyUserRequest(getActivity(), mApp.longitude, mApp.latitude));
        } else {
            startLocation();
        }
        // Registration lets onEventMainThread receive FriendEvent; it is undone in onDestroyView,
        // so events reach this fragment only while its view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Every outcome stops the spinner first; a failed response shows the server-unavailable toast,
     * while transport errors go to handleError.
     */
    private void reqList(NearbyUserRequest reqBody) {
        mRequestService.createFriendNearbyRequest(reqBody, new JBHResponseListener<NearbyUserResponse>() {
            @Override
            public void onResponse(NearbyUserResponse response) {
                setRefreshing(false);
                if (response.isSuccess()) {
                    List<NearyFriend> nearyFriends = response.getNearyFriends();
                    // A null or empty list only shows a toast; the adapter keeps whatever list it
                    // showed before.
                    if (nearyFriends != null && nearyFriends.size() > 0) {
                        sortDate(nearyFriends);
                    } else {
                        showToast(getString(R.string.look_around_notpeople));
                    }
                } else {
                    showToast(getString(R.string.unavailable_server));
                }
            }

            @Override
            public void onError(JBHError error) {
                setRefreshing(false);
                handleError(error);
            }
        });
    }

    /**
     * Sorts the given list in place and hands that same list to the adapter. The adapter check
     * guards against a missing adapter.
     */
    public void sortDate(List<NearyFriend> list) {
        if (distanceComparator == null) {
            distanceComparator = new DistanceComparator();
        }
        // Sorts in place by ascending distance, so the caller's list is reordered before the
        // adapter receives it.
        Collections.sort(list, distanceComparator);

        if(adapter!=null){
            adapter.setList(list);
        }
    }

    /**
     * Null-safe, so it can be called when the view does not exist.
     */
    private void setRefreshing(boolean isRef) {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(isRef);
    }

    /**
     * 下拉刷新数据
     */
    private SwipeRefreshLayout.OnRefreshListener reflistener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Same rule as onCreateView: reuse the stored position when both coordinates are positive,
            // otherwise locate again.
            if (mApp.latitude > 0 && mApp.longitude > 0) {
                reqList(new NearbyUserRequest(getActivity(), mApp.longitude, mApp.latitude));
            } else {
                startLocation();
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Also stops any running location lookup, so a later fix cannot start a request after the
        // view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        if (mJBHMapLocationManager != null) {
            mJBHMapLocationManager.stopLocation();
        }
    }

    private String getFirstLetter(String text) {
        String target = "";
        String result = "";
        int size = HanziToPinyin3.getInstance().get(text).size();
        if (size > 0) {
            target = HanziToPinyin3.getInstance().get(text).get(0).target;
        }
        if (target != null && !"".equals(target)) {
            result = HanziToPinyin3.getInstance().get(text).get(0).target.substring(0,1);
        }
        return result;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is looked up; -1 means no section starts
        // with it, and the list is left where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The detail screen receives the tapped entry's user id as a string.
        FragmentContainerActivity.launch(this, UserDetailFragment.class, UserDetailFragment.getFragmentArgs(String.valueOf(adapter.getItem(position).getUserId())));
    }

    @Override
    public void onClick(View v) {
        // The row's tag holds its NearyFriend; untagged views are ignored, and entries already
        // friends or already requested return early, so repeated taps do not send duplicate
        // requests.
        if (v.getTag() != null) {
            NearyFriend nearyFriend = (NearyFriend) v.getTag();
            if (nearyFriend.isFriend() || nearyFriend.isRequested()) return;
            addFriend(nearyFriend);
        }
    }

    /**
     * The progress dialog is dismissed in both callbacks. A null model shows server-unavailable
     * and a non-SUCCESS code shows the server's message. Success marks the entry requested and
     * redraws the list so the row reflects it.
     */
    public void addFriend(final NearyFriend nearyFriend) {
        IMUtils.showProgressDialog(getActivity(), getString(R.string.loading));
        mRequestService.createFriendAddRequest(getActivity(), nearyFriend.getUserId(), new JBHResponseListener<MsgModel>() {
            @Override
            public void onResponse(MsgModel msgModel) {
                IMUtils.dismissProgressDialog();
                if (msgModel == null) {
                    showToast(getString(R.string.unavailable_server));
                } else {
                    if (msgModel.getCode() != JBHStatusCode.SUCCESS) {
                        showToast(msgModel.getMsg());
                    } else {
                        nearyFriend.setRequested(true);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        showToast(getString(R.string.userDetailFragment_request_sent));
                    }
                }
            }

            @Override
            public void onError(JBHError error) {
                IMUtils.dismissProgressDialog();
                handleError(error);
            }
        });
    }

    /**
     * Marks the entry whose user id matches the event's friend as requested, so a request sent
     * elsewhere also shows in this list; entries not in the adapter are ignored.
     */
    public void onEventMainThread(FriendEvent event) {
        if (event.getEvent() == FriendEvent.Event.ADD_FRIEND && event.getFriendUser() != null) {
            if (adapter != null) {
                NearyFriend nearyFriend = adapter.getNeary(event.getFriendUser().getId());
                if (nearyFriend != null) {
                    nearyFriend.setRequested(true);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Orders by ascending distance; for example, lhs 120 and rhs 300 give -180, so lhs comes
     * first.
     */
    public class DistanceComparator implements Comparator<NearyFriend> {
        @Override
        public int compare(NearyFriend lhs, NearyFriend rhs) {
            return lhs.getDistance() - rhs.getDistance();
        }
    }

    /**
     * Shows a toast, stops any previous manager, then starts a new one before attaching its
     * listener. Each fix with a location saves both coordinates to mApp, which later refreshes
     * reuse, and requests the list. A failure stops the spinner and shows a toast.
     */
    public void startLocation() {
        IMUtils.showToast(getActivity(), getString(R.string.is_retrieving_location_information));
        if (mJBHMapLocationManager != null) {
            mJBHMapLocationManager.stopLocation();
        }
        mJBHMapLocationManager = new JBHMapLocationManager();
        mJBHMapLocationManager.startLocation();
        mJBHMapLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {
            @Override
            public void onNewLocation(Location location) {
                if (location != null) {
                    mApp.latitude = location.getLatitude();
                    mApp.longitude = location.getLongitude();
                    reqList(new NearbyUserRequest(getActivity(), mApp.longitude, mApp.latitude));
                }
            }

            @Override
            public void onLocationFailed() {
                setRefreshing(false);
                IMUtils.showToast(getActivity(), getString(R.string.locate_fail));
            }
        });
    }
}
