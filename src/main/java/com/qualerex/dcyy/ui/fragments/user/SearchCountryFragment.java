/*
 * Lets the user pick a city from a list stored as an XML resource, filtered as they type into an
 * action-bar search box that is expanded from the start. onCreate parses the resource into mList.
 * Each non-empty query parses it again and then fills searchList, the list handed to the adapter,
 * with the matching entries; an empty query just clears the results. Matching uses the Chinese
 * name when the stored user language equals the simplified Chinese locale's language code, and
 * otherwise a case-insensitive match on the English name. Tapping a result saves it through
 * JBHPreferenceUtil, sets the static isRegister flag and finishes the host activity.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.City;
import com.qualerex.dcyy.common.bean.entity.CityPullParse;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.SearchCountryAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class SearchCountryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Static, so it outlives this fragment instance; it is set to true when a city is chosen and
     * is never reset in this class.
     */
    public static boolean isRegister = false;

    private String fileName = "provinceandcity.xml";


    @Override
    protected void setTitle() {

    }

    private ListView listView;

    private XmlPullParser provinceandcityParser;

    /**
     * Full parsed list; each getCountry call replaces it with a fresh parse result.
     */
    private ArrayList<City> mList;
    /**
     * Filtered results. This is the same instance given to the adapter in onCreateView, so it is
     * cleared and refilled in place and never reassigned.
     */
    private ArrayList<City> searchList;
    private SearchCountryAdapter mAdapter;


    public SearchCountryFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
        // Both lists must exist before getCountry clears mList and before onCreateView hands
        // searchList to the adapter.
        searchList = new ArrayList<City>();
        mList = new ArrayList<City>();
        getCountry();
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_country, container, false);
        listView = (ListView) v.findViewById(R.id.listView);
        mAdapter = new SearchCountryAdapter(searchList, getActivity());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return v;
    }


    SearchView mSearchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_country_search, menu);
        MenuItem menuItem = menu.findItem(R.id.aciton_search);
        mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        changeSearchViewStyle(mSearchView);
        // Expands the search field at once, so typing can start without tapping the icon first.
        mSearchView.onActionViewExpanded();
        mSearchView.setQueryHint(getString(R.string.java_country_name));
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (!TextUtils.isEmpty(query)) {
                    // Reloads the full list before filtering, so each search runs against a fresh
                    // parse of the resource.
                    getCountry();
                    search(query);
                } else {
                    searchList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    getCountry();
                    search(newText);
                } else {
                    searchList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // Returning false keeps the SearchView's default close handling.
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                return false;
            }
        });
    }

    /**
     * Substring filter over mList that the query callbacks call right after getCountry. For
     * example, with a non-Chinese language the query "be" matches an English name such as
     * "Berlin", because both sides are upper-cased before contains is checked.
     */
    public void search(String query) {
        searchList.clear();
        String language = JBHPreferenceUtil.getUserLanguage(getActivity());
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            for (int i = 0; i < mList.size(); i++) {
                City city = mList.get(i);
                // Chinese names are matched exactly as typed, with no case folding.
                if (city.getCityName().contains(query)) {
                    searchList.add(city);
                }
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                City city = mList.get(i);
                if (city.getCityName_EN().toUpperCase().contains(query.toUpperCase())) {
                    searchList.add(city);
                }

            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void getCountry() {
        // Empties the old list before the parser's result replaces it.
        mList.clear();
        XmlResourceParser xmlParser = getXMLFromResXml(fileName);
        provinceandcityParser = xmlParser;
        try {
            mList = CityPullParse.ParseXml(provinceandcityParser);
        } finally {
            if (xmlParser != null) {
                xmlParser.close();
            }
        }
    }

    /**
     * Opens the provinceandcity XML resource. If the lookup throws, it prints the stack trace and
     * returns null.
     */
    public XmlResourceParser getXMLFromResXml(String fileName) {
        XmlResourceParser xmlParser = null;
        try {
            xmlParser = this.getResources().getXml(R.xml.provinceandcity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return xmlParser;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the City from the adapter at the tapped position, which means from the filtered
        // results rather than from mList.
        City city = (City) parent.getAdapter().getItem(position);
        JBHPreferenceUtil.saveCountry(getActivity(), city.getCityId(), city.getCityName(), city.getProvinceId(), city.getCityName_EN());
        isRegister = true;
        getActivity().finish();
    }

    //通过反射获取内部View 设置搜索框的字体颜色
    private void changeSearchViewStyle(SearchView mSearchView) {

        AutoCompleteTextView textView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        textView.setTextColor(Color.WHITE);
        Field mCloseButton = null;
        Class<?> argClass = mSearchView.getClass();
        try {
            // getDeclaredField only looks at fields declared on the runtime class itself, not its
            // superclasses, so the private close-button field must be declared on that exact
            // class.
            mCloseButton = argClass.getDeclaredField("mCloseButton");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        mCloseButton.setAccessible(true);
        try {
            ImageView img = (ImageView) mCloseButton.get(mSearchView);
            // Swaps the close button's icon for the app's own image.
            img.setImageResource(R.mipmap.rounded_rectangle2x);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
