/*
 * Shows a list of places near the device, or matching a typed keyword, and returns the tapped one
 * to the hosting activity. initData seeds mList with two fixed rows and puts it in the adapter. A
 * location fix fills the second row and starts an AMap POI search around that point. onPoiSearched
 * appends the results to mList, or to mSearchList while isSearch is set. The options-menu
 * SearchView sets isSearch, swaps the adapter between the two lists and starts keyword searches,
 * and the query field lets late results from replaced searches be ignored.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JLatLong;
import com.qualerex.dcyy.common.bean.entity.PoiBean;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.main.LocationFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.LocationSearchAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectFragment extends LocationFragment implements PoiSearch.OnPoiSearchListener, JItemClickListener {

    /**
     * Key under which getFragmentArgs stores the preselected place and onCreate reads it back.
     */
    private static final String ARG_PARAM = "loc";
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private PoiBean mSelectPoi;
    public static final JBHLogger logger = JBHLogger.getLogger(LocationSelectFragment.class);
    LocationSearchAdapter mAdapter;
    SearchView mSearchView;

    /**
     * The bean stored here becomes mSelectPoi, and updateList compares result rows against it with
     * equals.
     */
    public static FragmentArgs getFragmentArgs(PoiBean poiBean) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, poiBean);
        return args;
    }

    /**
     * The Bundle is empty, so onCreate finds no place under ARG_PARAM and mSelectPoi stays null.
     */
    public static LocationSelectFragment newInstance() {
        LocationSelectFragment fragment = new LocationSelectFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Last accepted result, which nextSearch reads for its page count.
     */
    private PoiResult poiResult;
    private List<PoiItem> poiItems;
    /**
     * The latest query sent; onPoiSearched drops any result whose query is not equal to it.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private String deepType = "";
    private int searchType = 0;
    private int tsearchType = 0;
    /**
     * Zero-based page index, reset by both searchQuery variants.
     */
    private int currentPage = 0;
    // Center of the nearby search; replaced once a location fix arrives
    private LatLonPoint lp = new LatLonPoint(39.908127, 116.375257);
    /**
     * Nearby list; indexes 0 and 1 are the fixed rows from initData, and onLocationChanged relies
     * on index 1.
     */
    ArrayList<PoiBean> mList = new ArrayList<PoiBean>();

    public boolean mIsRefreshing = false;

    private static final int RANGE = 2000;

    public LocationSelectFragment() {
        // Required empty public constructor
    }

    /**
     * Keyword results, shown while isSearch is true.
     */
    ArrayList<PoiBean> mSearchList = new ArrayList<>();
    /**
     * Decides which list incoming results are appended to; the search view listeners set it and
     * onClose clears it.
     */
    public boolean isSearch;
    /**
     * Set when a fix arrives during a keyword search, so that onClose runs the nearby search that
     * was skipped.
     */
    private boolean mNearbyPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Bundle.get returns null for an absent key, which leaves mSelectPoi null.
            mSelectPoi = (PoiBean) getArguments().get(ARG_PARAM);

        }
        // Without this, onCreateOptionsMenu is not called and the SearchView never exists.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("\u9009\u62e9\u4f4d\u7f6e");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_select, container, false);
        ButterKnife.bind(this, view);
        // initData uses mRecyclerview, so it has to run after ButterKnife.bind.
        initData();
        return view;
    }

    /**
     * Marks rows equal to mSelectPoi in the given list; with no preselection it marks the first
     * row of mList, whichever list was passed, and then refreshes the adapter.
     */
    public void updateList(ArrayList<PoiBean> list) {
        if (mSelectPoi != null) {
            for (int i = 0; i < list.size(); i++) {
                if (mSelectPoi.equals(list.get(i))) {
                    list.get(i).setIsSelected(true);
                }
            }
        } else {
            if (mList.size() > 0) {
                mList.get(0).setIsSelected(true);
            }

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adds the fixed entries and sets up the list.
     */
    protected void initData() {
        // Fixed rows take -1 and 1 as the third argument, while search results are built with 0.
        mList.add(new PoiBean("\u4e0d\u663e\u793a\u4f4d\u7f6e", "", -1, false));
        mList.add(new PoiBean("\u6b63\u5728\u5b9a\u4f4d", "", 1, false));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts on mList, and the search listeners later swap lists with setList.
        mAdapter = new LocationSearchAdapter(getActivity(), mList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
    }


    /**
     * Searches POIs around the current point.
     */
    public void searchQuery() {
        currentPage = 0;
        // Empty keyword and type, so the search is bounded only by the RANGE circle around lp, and
        // it asks for up to 100 items per page.
        query = new PoiSearch.Query("", "", "");
        query.setPageSize(100);
        query.setPageNum(currentPage);

        query.setLimitDiscount(false);
        query.setLimitGroupbuy(false);

        if (lp != null) {
            poiSearch = new PoiSearch(getActivity(), query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(lp, RANGE, true));
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Searches POIs by keyword.
     */
    public void searchQuery(String keyWord) {
        currentPage = 0;
        // There is no bound here, so keyword results do not depend on lp.
        query = new PoiSearch.Query(keyWord, "", "");
        query.setPageSize(100);
        query.setPageNum(currentPage);

        poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    /**
     * Loads the next page of the current search.
     */
    public void nextSearch() {
        // Reuses the same query and poiSearch objects, so the new page passes the equals check in
        // onPoiSearched. For example, with a page count of 3 and currentPage 1, 2 > 1 fetches page
        // 2; at currentPage 2, 2 > 2 fails and only the toast shows.
        if (query != null && poiSearch != null && poiResult != null) {
            if (poiResult.getPageCount() - 1 > currentPage) {
                currentPage++;
                query.setPageNum(currentPage);
                poiSearch.searchPOIAsyn();
            } else {
                showToast("\u65e0\u641c\u7d22\u7ed3\u679c");
            }
        }
    }

    /**
     * Builds a text of the suggested cities.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "\u63a8\u8350\u57ce\u5e02\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "\u57ce\u5e02\u540d\u79f0:" + cities.get(i).getCityName() + "\u57ce\u5e02\u533a\u53f7:" + cities.get(i).getCityCode() + "\u57ce\u5e02\u7f16\u7801:"
                    + cities.get(i).getAdCode() + "\n";
        }

    }

    /**
     * Results are appended, not replacing earlier ones. An empty result clears the list being
     * filled, and a null result clears mList, including the two fixed rows. Non-zero rCode values
     * only show a toast and leave the lists as
     * they are.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // Only handle results of the latest query
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();

                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem item = poiItems.get(i);
                            // Each POI's point is copied into a JLatLong that is stored in the
                            // row's bean.
                            JLatLong latLong = new JLatLong(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                            // isSearch is read when the result arrives, not when the query was
                            // sent.
                            if (isSearch) {
                                mSearchList.add(new PoiBean(latLong, item.getTitle(), item.getSnippet(), 0, false));
                            } else {
                                mList.add(new PoiBean(latLong, item.getTitle(), item.getSnippet(), 0, false));
                            }

                        }
                        if (isSearch) {
                            updateList(mSearchList);
                        } else {
                            updateList(mList);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else if (suggestionCities != null && suggestionCities.size() > 0) {
                        showSuggestCity(suggestionCities);
                    } else {
                        showToast("\u65e0\u641c\u7d22\u7ed3\u679c");
                        (isSearch ? mSearchList : mList).clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                showToast("\u65e0\u641c\u7d22\u7ed3\u679c");
                mList.clear();
                mAdapter.notifyDataSetChanged();
            }
        } else if (rCode == 27) {
            showToast("\u7f51\u7edc\u9519\u8bef");
        } else if (rCode == 32) {
            showToast("error key");
        } else {
            showToast("error " + rCode);
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail result, int rCode) {

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A non-null fix is saved both here and in the app-wide mApp coordinates, and stopLocation
        // is called before the list is updated.
        if (amapLocation != null) {
            this.aMapLocation = amapLocation;

            Double geoLat = amapLocation.getLatitude();
            Double geoLng = amapLocation.getLongitude();
            Bundle locBundle = amapLocation.getExtras();
            if (locBundle != null) {
                String cityCode = locBundle.getString("citycode");
                String desc = locBundle.getString("desc");
            }
            String str = ("\u5b9a\u4f4d\u6210\u529f:(" + geoLng + "," + geoLat + ")");

            mApp.latitude = amapLocation.getLatitude();
            mApp.longitude = amapLocation.getLongitude();

            stopLocation();
            // Index 1 is the second fixed row, which exists only after initData has run; it takes
            // the city name and the fix point.
            PoiBean poiBean = mList.get(1);
            poiBean.setTitle(amapLocation.getCity());

            // Later calls to searchQuery() are centered on this fix.
            lp = new LatLonPoint(geoLat, geoLng);

            JLatLong latLong = new JLatLong(lp.getLatitude(), lp.getLongitude());
            poiBean.setPoint(latLong);
            mAdapter.notifyDataSetChanged();

            // A nearby search started now would land in mSearchList because isSearch is set, so it
            // is postponed until the search view closes.
            if (isSearch) {
                mNearbyPending = true;
            } else {
                searchQuery();
            }

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Goes through the ViewBinder's unbind, which nulls mRecyclerview.
        ButterKnife.unbind(this);
    }


    @Override
    public void onItemClick(final View view, final int postion) {
        // The position indexes whichever list the adapter currently holds, mList or mSearchList.
        final PoiBean bean = mAdapter.getItem(postion);

        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("key", bean);
        intent.putExtras(b);
        // The caller receives result code 1 and the bean under "key"; tapping a fixed row returns
        // that row's bean too.
        getActivity().setResult(1, intent);
        getActivity().finish();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_location_search, menu);

        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);

        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Searches with searchText as last stored by onQueryTextChange.
                mSearchList.clear();
                if (!TextUtils.isEmpty(query)) {
                    mSearchList.clear();
                    isSearch = true;
                    searchQuery(searchText);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke shows an empty search list at once, then replaces query, so
                // results from earlier keystrokes fail the equals check.
                mSearchList.clear();
                mAdapter.setList(mSearchList);
                mAdapter.notifyDataSetChanged();
                String query = newText;
                if (!TextUtils.isEmpty(query)) {
                    isSearch = true;
                    searchText = query;
                    searchQuery(searchText);
                }
                return true;
            }
        });

        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // isSearch is cleared before the postponed nearby search, so its results go into
                // mList.
                isSearch = false;
                if (mNearbyPending) {
                    mNearbyPending = false;
                    searchQuery();
                }
                mAdapter.setList(mList);
                mAdapter.notifyDataSetChanged();
                mSearchList.clear();
                // Returning false keeps SearchView's default close behavior of clearing the text
                // and collapsing.
                return false;
            }
        });

        mSearchView.setOnSearchClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the search view switches the list to the empty search list before any
                // text is typed.
                isSearch = true;
                mSearchList.clear();
                mAdapter.setList(mSearchList);
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Last non-empty text seen by onQueryTextChange.
     */
    String searchText = "";

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.aciton_search) {

        }
        return super.onOptionsItemSelected(item);
    }


}
