/*
 * Picks a nearby place with AMap. The inherited location updates deliver a fix; the first non-null
 * fix that arrives while an activity is attached stops the updates and starts an asynchronous POI
 * search within RANGE metres of it. The results fill a list. mPlaces and mNames are kept in step,
 * index for index, so a tapped row maps straight to its PoiItem, whose coordinates and title are
 * set as the activity result before the activity finishes.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.main.LocationFragment;

import java.util.ArrayList;

/**
 * 高德选点: 定位后列出附近 2 公里内的地点, 点一个把它的经纬度和名称
 * (latitude, longitude, positonName) 返回给打开它的页面
 */
public class SelectLocGDFragment extends LocationFragment implements PoiSearch.OnPoiSearchListener {

    /**
     * Search radius in metres around the fix.
     */
    private static final int RANGE = 2000;

    private ListView mListView;
    private TextView mStateView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Same order as mNames: the list shows mNames and a click reads mPlaces at the same index.
     */
    private final ArrayList<PoiItem> mPlaces = new ArrayList<>();
    private final ArrayList<String> mNames = new ArrayList<>();

    public static FragmentArgs getFragmentArgs() {
        return new FragmentArgs();
    }

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.select_location_title));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_loc_gd, container, false);
        mListView = (ListView) view.findViewById(R.id.listView);
        mStateView = (TextView) view.findViewById(R.id.txt_empty);
        mStateView.setText(R.string.is_retrieving_location_information);
        // The adapter wraps mNames itself, so refilling that list and calling notifyDataSetChanged
        // refreshes the rows.
        mAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, mNames);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PoiItem item = mPlaces.get(position);
                Intent intent = new Intent();
                // The name goes under the key positonName, spelled that way, and the receiving
                // screen must read that exact key.
                intent.putExtra("latitude", item.getLatLonPoint().getLatitude());
                intent.putExtra("longitude", item.getLatLonPoint().getLongitude());
                intent.putExtra("positonName", item.getTitle());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * One fix is enough: location stops and the places around it are searched.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes that arrive after the fragment has detached are ignored, because the search below
        // needs the activity as its context.
        if (location == null || getActivity() == null) {
            return;
        }
        aMapLocation = location;
        // Updates stop before the search, so later fixes do not start more searches.
        stopLocation();
        // Empty keyword and type with the fix's city; the bound set below narrows the search to
        // RANGE, and only the first page of up to 20 results is fetched.
        PoiSearch.Query query = new PoiSearch.Query("", "", location.getCity());
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch search = new PoiSearch(getActivity(), query);
        search.setOnPoiSearchListener(this);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(location.getLatitude(), location.getLongitude()), RANGE, true));
        search.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A result that arrives after detaching, or before the list exists, is dropped.
        if (getActivity() == null || mAdapter == null) {
            return;
        }
        mPlaces.clear();
        mNames.clear();
        // Only rCode 0 with a non-null POI list fills the rows; any other case leaves the list
        // empty.
        if (rCode == 0 && result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                mPlaces.add(item);
                // Each row shows the title, with the snippet on a second line when there is one.
                mNames.add(TextUtils.isEmpty(item.getSnippet()) ? item.getTitle() : item.getTitle() + "\n" + item.getSnippet());
            }
        }
        mAdapter.notifyDataSetChanged();
        // An empty list, whether the search failed or found nothing, shows the failure message in
        // the state view.
        if (mPlaces.isEmpty()) {
            mStateView.setText(R.string.location_failed);
            mStateView.setVisibility(View.VISIBLE);
        } else {
            mStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
    }
}
