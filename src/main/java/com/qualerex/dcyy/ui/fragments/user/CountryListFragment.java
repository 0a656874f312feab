/*
 * Lets the user pick a country and then a region, from a server-fetched country list, from the
 * area saved in preferences, or from the device's current location. The country list loads when
 * the view is built. Each entry gets a sort letter from the pinyin of its name, and a letter side
 * bar jumps the list to that letter. Picking a country requests its provinces: if any come back,
 * an area-list fragment takes over; otherwise the country id itself goes to updateArea. updateArea
 * fetches the names for an id and calls editArea, which either saves the area on the user's
 * profile or returns it to the calling activity, depending on the static TYPE. The fields
 * countryName, cityName and mPendingArea carry names between these asynchronous steps.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Area;
import com.qualerex.dcyy.common.bean.entity.AreasExtensionInfo;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.request.AreaReqBody;
import com.qualerex.dcyy.common.bean.request.CountrylistReqBody;
import com.qualerex.dcyy.common.bean.request.EditUserInfoReqBody;
import com.qualerex.dcyy.common.bean.response.AreaResponse;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.CountryListResponse;
import com.qualerex.dcyy.common.bean.response.GetuserareaResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationTextListner;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.CountryListAdapter;
import com.brivazo.tt.ui.widget.SortSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 联系人地区
 */
public class CountryListFragment extends BaseFragment implements AdapterView.OnItemClickListener, SortSideBar.OnTouchingLetterChangedListener {

    public final static JBHLogger logger = JBHLogger.getLogger(CountryListFragment.class);

    /**
     * Key under which getFragmentArgs stores the area info.
     */
    private static final String ARG_USER = "param1";

    private ArrayList<Area> mAreaList;
    private CountryListAdapter mAdapter;

    private ListView listView;
    private SortSideBar mSidrbar;
    private TextView mDialogTextView;
    /**
     * 汉字转换成拼音的类
     */
    protected HanziToPinyin3 mParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    protected PinyinComparator pinyinComparator;
    private JBHMapLocationManager mJBHMapLocationManager;

    private TextView tvArea;

    private TextView tvLocation;
    /**
     * Static, so shared by every instance. A value of 1 makes the chosen area be written to the
     * user's profile; any other value returns it to the activity through setResult. It is also
     * passed on to AreaListFragment.
     */
    public static int TYPE = 0;

    private LinearLayout selectedAreaLinearLayout;
    private LinearLayout locationLinearLayout;

    /**
     * Filled either by the location callback or by updateArea, then sent as extras in the result
     * intent.
     */
    String countryName = "";
    String cityName = "";

    /**
     * Result code given to setResult along with the chosen area's id and names.
     */
    public static final int AREAID = 99;

    /**
     * Saved area read from preferences in onCreateView; element 3 is parsed as the id requested
     * when the saved-area row is tapped.
     */
    String[] userArea = null;
    /**
     * Area fetched by updateArea when TYPE is 1, held until editArea's profile update succeeds so
     * its fields can be written to preferences.
     */
    private GetuserareaResponse mPendingArea;

    public static FragmentArgs getFragmentArgs(AreasExtensionInfo areaInfo) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_USER, areaInfo);
        return fragmentArgs;
    }

    public static CountryListFragment newInstance() {
        CountryListFragment fragment = new CountryListFragment();
        return fragment;
    }

    public CountryListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Both are created here, before getCountryList runs, because its callback assigns sort
        // letters and then sorts with the comparator.
        mParser = HanziToPinyin3.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_country_list, container, false);
        // Inflated without a parent because addHeaderView attaches it. The header occupies list
        // position 0, which is why onItemClick subtracts one.
        View headerView = inflater.inflate(R.layout.countrylist_header, null);

        selectedAreaLinearLayout = (LinearLayout) headerView.findViewById(R.id.selectedAreaLinearLayout);
        locationLinearLayout = (LinearLayout) headerView.findViewById(R.id.locationLinearLayout);
        tvArea = (TextView) headerView.findViewById(R.id.tv_area);
        tvLocation = (TextView) headerView.findViewById(R.id.tv_location);

        mAreaList = new ArrayList<Area>();
        mAdapter = new CountryListAdapter(getActivity(), mAreaList);
        listView = (ListView) v.findViewById(R.id.listView);
        mSidrbar = (SortSideBar) v.findViewById(R.id.sidrbar);
        mDialogTextView = (TextView) v.findViewById(R.id.dialog);

        // The header is added before setAdapter, which older platform versions of ListView
        // require.
        listView.addHeaderView(headerView);

        mSidrbar.setTextView(mDialogTextView);
        mSidrbar.setOnTouchingLetterChangedListener(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        //  读取用户保存的国家地区
        userArea = JBHPreferenceUtil.getUserArea(getActivity());


        // 定位信息
        mJBHMapLocationManager = new JBHMapLocationManager();
        mJBHMapLocationManager.startLocation();
        // Each report from the location manager updates the location row and keeps country and
        // city for that row's click handler.
        mJBHMapLocationManager.setLocationTextListner(new JBHMapLocationTextListner() {
            @Override
            public void onLocationText(String country, String city) {
                countryName = country;
                cityName = city;
                tvLocation.setText(countryName + "  " + cityName);
            }
        });

        // 点击选择的地址
        selectedAreaLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests the sub-areas of the saved area, using element 3 of the saved array as
                // the parent id.
                getAreaList(Integer.parseInt(userArea[3]));
            }
        });
        // 点击当前地址
        locationLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (cityName.length() > 0) {
                    // The city name must be non-empty; it is sent as located.
                    reqEditArea(countryName, cityName);
                }

            }
        });

        // Requests the list only while attached, since the request shows a dialog and its callback
        // uses resources.
        if (isAdded())
            getCountryList();

        return v;
    }

    /**
     * 上传国家和地址 并获得地址ID
     *
     * @param cuntryName
     * @param cityName
     */
    public void reqEditArea(String cuntryName, final String cityName) {
        // Sends the located country and city names; the server answers with an area id. Errors are
        // ignored.
        AreaReqBody reqBody = new AreaReqBody(getActivity());
        reqBody.setCountryName(cuntryName);
        reqBody.setProvinceName(cityName);

        mRequestService.createAreaRequest(reqBody, new JBHResponseListener<AreaResponse>() {
            @Override
            public void onResponse(AreaResponse response) {
                if (response.isSuccess()) {
                    // With TYPE 1 the id goes to updateArea, which fetches names and edits the
                    // profile. Otherwise the activity finishes at once with the located names.
                    if (TYPE == 1) {
                        updateArea(response.getAreasId());
                    } else {

                        // The answer can arrive after the fragment has been detached, so the
                        // activity is only touched while attached.
                        if (getActivity() != null && isAdded()) {
                            Intent intent = new Intent();
                            intent.putExtra("areaId", response.getAreasId());
                            intent.putExtra("cityName", cityName);
                            intent.putExtra("countryName", countryName);
                            getActivity().setResult(AREAID, intent);
                            getActivity().finish();
                        }
                    }
                }
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }


    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.chatFragment_select_areas));
    }

    /**
     * 得到国家列表
     */
    public void getCountryList() {

        // Dismissed in onResponse only while the fragment is attached; onError passes the error to
        // handleError.
        showProgressDialog(getString(R.string.loading));

        CountrylistReqBody reqBody = new CountrylistReqBody(getActivity());

        mRequestService.createCountrysRequest(reqBody, new JBHResponseListener<CountryListResponse>() {
            @Override
            public void onResponse(CountryListResponse response) {
                if (isAdded()) {
                    dismissProgressDialog();
                    if (response.isSuccess()) {
                        // A null list leaves the current entries shown.
                        if (response.getAreaList() == null) return;
                        mAreaList.clear();
                        mAreaList.addAll(response.getAreaList());
                        mAdapter.notifyDataSetChanged();
                        // Sort letters must be set first because the comparator reads them; the
                        // sort then reorders mAreaList in place.
                        handleData();
                        Collections.sort(mAreaList, pinyinComparator);
                    }
                }

            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    /**
     * 得到地址列表
     */
    public void getAreaList(final int areaId) {
        CountrylistReqBody reqBody = new CountrylistReqBody(getActivity());
        // Id of the tapped country, or of the saved area, whose provinces are requested.
        reqBody.setCountryId(areaId);

        mRequestService.createProvincelistRequest(reqBody, new JBHResponseListener<CountryListResponse>() {
            @Override
            public void onResponse(CountryListResponse response) {
                if (!response.isSuccess())
                    return;
                // A country with provinces opens AreaListFragment. A country with none is itself
                // the chosen area, so its id goes straight to updateArea.
                if (response.getAreaList() != null && response.getAreaList().size() > 0)
                    toAreaListFragment(response);
                else
                    updateArea(areaId);
            }

            @Override
            public void onError(JBHError error) {
                handleError(error);
            }
        });
    }

    protected void toAreaListFragment(CountryListResponse response) {
        // Passes the current user, the province response, 0 and the current TYPE.
        com.qualerex.dcyy.ui.fragments.user.AreaListFragment areaListFragment = com.qualerex.dcyy.ui.fragments.user.AreaListFragment.newInstance(mCurrentUser, response, 0, TYPE);
        addFragemnt(areaListFragment);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so position 3 maps to mAreaList index 2. The header's rows
        // have their own click listeners.
        if (mAreaList.size() > 0) {
            if (position > 0) {
                Area area = mAreaList.get(position - 1);
                getAreaList(area.getId());
            }
        }
    }

    /**
     * 为ListView填充数据
     */
    private void handleData() {
        // Each area gets its sort letter, but only while a user language is stored. A name whose
        // pinyin starts with "z" gets "Z". An empty first character fails the [A-Z] match and gets
        // "#".
        for (int i = 0; i < mAreaList.size(); i++) {
            //汉字转换成拼音
            Area area = mAreaList.get(i);
            if (JBHPreferenceUtil.getUserLanguage(getActivity()) != null) {
                JBHPreferenceUtil.getUserLanguage(getActivity());
                String sortString = getFirstLetter(area.getName()).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    area.setSortLetters(sortString.toUpperCase());
                } else {
                    area.setSortLetters("#");
                }
            }
        }
    }

    /**
     * 得到拼音的第一个字符
     *
     * @param str
     * @return
     */
    private String getFirstLetter(String str) {
        String firsrChar = "";
        String target = "";
        // Returns "" when the parser yields no tokens or the first token's target is null or
        // empty; otherwise returns the target's first character.
        int size = HanziToPinyin3.getInstance().get(str).size();

        if (size > 0) {
            target = HanziToPinyin3.getInstance()
                    .get(str).get(0).target;
        }
        if (target == null || "".equals(target)) {
            firsrChar = "";
        } else {
            firsrChar = HanziToPinyin3.getInstance()
                    .get(str).get(0).target.substring(0, 1);
        }
        return firsrChar;
    }

    /**
     * 根据地址ID获取国家和城市名字，然后编辑城市
     *
     * @param areaId
     */
    public void updateArea(final int areaId) {
        // Asks the server for the country and province names behind the area id. Errors are
        // ignored.
        CountrylistReqBody creqBody = new CountrylistReqBody(getActivity());
        creqBody.setUserAreaId(areaId);
        mRequestService.createGetuserareaRequest(creqBody, new JBHResponseListener<GetuserareaResponse>() {
            @Override
            public void onResponse(GetuserareaResponse response) {
                if (response.isSuccess()) {

                    // With TYPE 1 the area is kept until the server accepts it. Otherwise the names
                    // are kept in fields so editArea can put them in the result intent.
                    if (TYPE == 1) {
                        mPendingArea = response;
                    } else {
                        countryName = response.getAreaList().getCountryName();
                        cityName = response.getAreaList().getProvinceName();
                    }
                    // Called in both modes, after the names have been stored.
                    editArea(areaId);
                }
            }

            @Override
            public void onError(JBHError error) {

            }
        });
    }


    /**
     * 编辑城市
     */

    public void editArea(final int areaId) {

        // With TYPE 1, the id is sent as a profile edit. On success the pending area's names, id
        // and country id go to preferences, the cached user gets the new id and is stored through
        // mUserDao, and the activity finishes. Otherwise the id and names are returned through
        // setResult.
        if (TYPE == 1) {
            EditUserInfoReqBody eorBody = new EditUserInfoReqBody(getActivity());
            eorBody.setAreaId(areaId);
            mRequestService.createEditUserInfoRequst(eorBody, new JBHResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    if (response.isSuccess()) {
                        // mPendingArea was set by updateArea before it called this method.
                        JBHPreferenceUtil.saveUserArea(getActivity(), mPendingArea.getAreaList().getCountryName(), mPendingArea.getAreaList().getProvinceName(), mPendingArea.getAreaList().getId(), mPendingArea.getAreaList().getCountryId());
                        mCurrentUser.setAreaId(areaId);
                        mUserDao.add(mCurrentUser);
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                }

                @Override
                public void onError(JBHError error) {
                    handleError(error);
                }
            });
        } else if (getActivity() != null && isAdded()) {
            Intent intent = new Intent();
            intent.putExtra("areaId", areaId);
            intent.putExtra("cityName", cityName);
            intent.putExtra("countryName", countryName);
            getActivity().setResult(AREAID, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * 　按照首字母排序处理，"#" 排在最后
     */
    public class PinyinComparator implements Comparator<Area> {
        @Override
        public int compare(Area lhs, Area rhs) {

            if (lhs.getSortLetters().equals(rhs.getSortLetters()))
                return 0;

            if (rhs.getSortLetters().equals("#"))
                return -1;

            if (lhs.getSortLetters().equals("#"))
                return 1;
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pause and resume are forwarded to the location manager, and onDestroy stops the updates
        // started in onCreateView.
        mJBHMapLocationManager.onActivityResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mJBHMapLocationManager.onActivityPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mJBHMapLocationManager.stopLocation();
    }
}
