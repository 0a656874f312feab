/*
 * Shows a letter-indexed country list and saves the tapped country. onCreateView calls getCountry,
 * which parses R.xml.provinceandcity into City objects, gives each one an index letter and sorts
 * them before CountryAdapter receives the list. The side bar jumps the list to a letter's first
 * row. A tapped row is saved through JBHPreferenceUtil.saveCountry and the activity is finished,
 * while the search row opens SearchCountryFragment instead.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.CityPullParse;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.pinyin.HanziToPinyin3;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.CountryAdapter;
import com.brivazo.tt.ui.widget.SortSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * 注册界面-国家列表
 *
 */
public class CountryFragment extends BaseFragment implements AdapterView.OnItemClickListener, SortSideBar.OnTouchingLetterChangedListener {

    public static final JBHLogger logger = JBHLogger.getLogger(CountryFragment.class);
    private ListView listView;
    /**
     * Filled by getCountry and handed to CountryAdapter; its order after sorting is the list's row
     * order.
     */
    public ArrayList<City> cityArray;
    protected HanziToPinyin3 mParser;
    protected PinyinComparator pinyinComparator;
    private LinearLayout fragment_chatLayout;
    private TextView mDialogTextView;
    private SortSideBar mSidrbar;
    CountryAdapter mAdapter;

    private XmlPullParser provinceandcityParser;
    private String fileName = "provinceandcity.xml";

    public static CountryFragment newInstance() {
        CountryFragment fragment = new CountryFragment();
        return fragment;
    }

    public CountryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        mParser = HanziToPinyin3.getInstance();
        // pinyinComparator must exist before onCreateView, where getCountry sorts with it.
        pinyinComparator = new PinyinComparator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.country_fragment, container, false);
        fragment_chatLayout = (LinearLayout)v.findViewById(R.id.fragment_chatLayout);
        listView = (ListView) v.findViewById(R.id.listView);
        mSidrbar = (SortSideBar) v.findViewById(R.id.sidrbar);
        mDialogTextView = (TextView) v.findViewById(R.id.dialog);
        mSidrbar.setTextView(mDialogTextView);
        mSidrbar.setOnTouchingLetterChangedListener(this);
        // Must run before the adapter is made, since cityArray is null until getCountry returns.
        getCountry();

        mAdapter = new CountryAdapter(cityArray, getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        fragment_chatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentContainerActivity.launch(getActivity(),SearchCountryFragment.class,null);
            }
        });
        setTitle(getString(R.string.java_select_countries));
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        City city = (City) parent.getAdapter().getItem(position);
        // Stores id, name, provinceId and English name; BindEmailPhoneFragment reads them back
        // with getCountry on resume.
        JBHPreferenceUtil.saveCountry(getActivity(), city.getCityId(), city.getCityName(), city.getProvinceId(),city.getCityName_EN());
        getActivity().finish();
    }

    @Override
    protected void setTitle() {
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character of the touched letter is used; -1 from the adapter means no row
        // has that letter, and the list stays put.
        int position = mAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            listView.setSelection(position);
        }
    }

    /**
     * Gives every city a single index letter: the first pinyin letter of the Chinese name when the
     * user language is zh, otherwise the first letter of the English name, upper-cased. Anything
     * that is not one letter A to Z, such as an empty result, becomes #.
     */
    private void handleData() {
        for (int i = 0; i < cityArray.size(); i++) {
            City city = cityArray.get(i);
            String pinyin = "";
            String language = JBHPreferenceUtil.getUserLanguage(getActivity());
            if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
                 pinyin = getFirstLetter(city.getCityName());
            }else {
                pinyin = getFirstLetterForEn(city.getCityName_EN());
            }

            String sortString = pinyin.toUpperCase();
            if (sortString.matches("[A-Z]")) {
                city.setSortLetters(sortString.toUpperCase());
            } else {
                city.setSortLetters("#");
            }

        }
    }

    private String getFirstLetterForEn(String str) {
        String pinyin = "";
        if (str == null) {
            pinyin = "";
        } else {
            // Example: Japan gives J; a null name gives the empty string, which handleData files
            // under #.
            pinyin = str.substring(0, 1).toUpperCase();
        }
        return pinyin;
    }

    /**
     * Takes the first character of the first token's target from HanziToPinyin3; no tokens or an
     * empty target give the empty string.
     */
    private String getFirstLetter(String str) {
        String target = "";
        String pinyin = "";
        int size_ = HanziToPinyin3.getInstance().get(str).size();
        if (size_ > 0) {
            target = HanziToPinyin3.getInstance().get(str).get(0).target;
        }
        if (target == null || "".equals(target)) {
            pinyin = "";
        } else {
            pinyin = HanziToPinyin3.getInstance().get(str).get(0).target.substring(0, 1);
        }
        return pinyin;
    }

    public void getCountry() {
        XmlResourceParser xmlParser = getXMLFromResXml(fileName);
        provinceandcityParser = xmlParser;
        // finally closes the parser even when ParseXml throws, so the resource parser is released
        // on every path.
        try {
            cityArray = CityPullParse.ParseXml(provinceandcityParser);
        } finally {
            if (xmlParser != null) {
                xmlParser.close();
            }
        }
        handleData();
        // Collections.sort is stable, so cities with the same letter keep their order from the XML
        // file.
        Collections.sort(cityArray, pinyinComparator);
    }


    /**
     * Always opens R.xml.provinceandcity; a failure is printed and null is returned.
     */
    public XmlResourceParser getXMLFromResXml(String fileName) {
        XmlResourceParser xmlParser = null;
        try {
            xmlParser = getResources().getXml(R.xml.provinceandcity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlParser;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the static isRegister flag of SearchCountryFragment is set when this screen comes
        // back, it closes as well.
        if (SearchCountryFragment.isRegister){
            getActivity().finish();
        }
    }

    /**
     * Orders by sort letter, with # after every letter and two # entries equal; e.g. B comes
     * before C, and Z before #.
     */
    public class PinyinComparator implements Comparator<City> {

        @Override
        public int compare(City o1, City o2) {
            if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
                return 0;
            } else if (o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }

        }

    }
}
