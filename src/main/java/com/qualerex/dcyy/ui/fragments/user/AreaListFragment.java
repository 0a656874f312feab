/*
 * Shows one level of areas in a ListView. When an area is tapped, it asks the server for that
 * area's details, then either saves the area as the user's own or hands it back to the calling
 * activity. The mode comes from the i argument. With 1, the response is kept in mPendingArea and
 * an edit-user request is sent; on success the area goes into preferences and the local user
 * record, and the activity finishes. With any other value, the names from the response go into a
 * result intent with code 99. editArea reads state that updateArea's response sets, so it must run
 * from that callback.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Area;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.request.CountrylistReqBody;
import com.qualerex.dcyy.common.bean.request.EditUserInfoReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.CountryListResponse;
import com.qualerex.dcyy.common.bean.response.GetuserareaResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.AreaListAdapter;

import java.util.ArrayList;

public class AreaListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument keys used by newInstance: param1 holds the area response, param2 the parent id,
     * param3 the user and param4 the mode.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private ArrayList<Area> mAreaList;
    private int mParentId;
    private AreaListAdapter mAdapter;
    private ListView mListView;
    /**
     * Mode flag: 1 saves the area to the user's profile, and any other value returns it as an
     * activity result. toAreaListFragment passes 2.
     */
    private int i = 0;
    private String countryName = "";
    private String cityName = "";
    /**
     * Set only in mode 1 by updateArea's response, and read in editArea's success callback.
     */
    private GetuserareaResponse mPendingArea;

    public static AreaListFragment newInstance(User user, CountryListResponse areaResponse, int parentId, int i) {
        AreaListFragment fragment = new AreaListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, areaResponse);
        args.putSerializable(ARG_PARAM3, user);
        args.putInt(ARG_PARAM2, parentId);
        args.putInt(ARG_PARAM4, i);
        fragment.setArguments(args);
        return fragment;
    }

    public AreaListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mAreaList stays null, and onCreateView hands it to the adapter as it
        // is.
        if (getArguments() != null) {
            CountryListResponse areaResponse = (CountryListResponse) getArguments().getSerializable(ARG_PARAM1);
            mAreaList = (ArrayList<Area>) areaResponse.getAreaList();
            mParentId = getArguments().getInt(ARG_PARAM2);
            i = getArguments().getInt(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_area_list, container, false);
        mListView = (ListView) v.findViewById(R.id.listview);
        // The adapter wraps this same list, so the position from onItemClick indexes mAreaList
        // directly.
        mAdapter = new AreaListAdapter(getActivity(), mAreaList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return v;
    }

    @Override
    protected void setTitle() {

    }


    public void updateArea(final Area area) {
        final CountrylistReqBody creqBody = new CountrylistReqBody(getActivity());
        creqBody.setUserAreaId(area.getId());

        mRequestService.createGetuserareaRequest(creqBody, new JBHResponseListener<GetuserareaResponse>() {
            @Override
            public void onResponse(GetuserareaResponse response) {
                // An unsuccessful response and onError both do nothing, so the tap has no visible
                // effect.
                if (response.isSuccess()) {
                    if (i == 1) {
                        mPendingArea = response;
                    } else {
                        countryName = response.getAreaList().getCountryName();
                        // The province name is what gets returned as cityName.
                        cityName = response.getAreaList().getProvinceName();
                    }
                    editArea(area);
                }
            }

            @Override
            public void onError(JBHError error) {

            }
        });

    }


    public void editArea(final Area area) {

        if (i == 1) {
            EditUserInfoReqBody reqBody = new EditUserInfoReqBody(getActivity());
            reqBody.setAreaId(area.getId());

            mRequestService.createEditUserInfoRequst(reqBody, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.isSuccess()) {
                        // Stores the names and both ids from the pending response, then updates
                        // the cached user's area id and saves that user through mUserDao.
                        JBHPreferenceUtil.saveUserArea(getActivity(),
                                mPendingArea.getAreaList().getCountryName(),
                                mPendingArea.getAreaList().getProvinceName(),
                                mPendingArea.getAreaList().getId(),
                                mPendingArea.getAreaList().getCountryId());
                        mCurrentUser.setAreaId(area.getId());
                        mUserDao.add(mCurrentUser);
                        // The activity closes only after a successful edit; errors go to
                        // handleError and the screen stays open.
                        getActivity().finish();
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });
        } else {
            Intent intent = new Intent();
            intent.putExtra("areaId", area.getId());
            intent.putExtra("countryName", countryName);
            intent.putExtra("cityName", cityName);
            // The caller receives result code 99 with the areaId, countryName and cityName extras.
            getActivity().setResult(99,intent);
            getActivity().finish();
        }
    }

    /**
     * Opens a child level in mode 2, so a choice there returns through the result intent. The tag
     * includes the current time so that each pushed fragment gets a distinct tag.
     */
    protected void toAreaListFragment(CountryListResponse response, Area area) {
        AreaListFragment fragment = newInstance(mCurrentUser, response, area.getId(), 2);
        addFragemnt(fragment, "AreaListFragment" + System.currentTimeMillis());
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The area is looked up by the tapped row's position.
        Area area = mAreaList.get(position);
        updateArea(area);
    }
}
