/*
 * Offers two languages, Simplified Chinese and English, and saves the chosen one after a
 * confirmation popup, then launches the main screen. The two rows come from the first two entries
 * of language_arrays. The row whose code matches the stored language starts checked. The field
 * position holds the checked row; list taps update it and commit reads it when saving.
 */
package com.qualerex.dcyy.ui.fragments.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.LanguageListAdapter;
import com.qualerex.dcyy.ui.fragments.setting.entity.LanguageBean;
import com.qualerex.dcyy.ui.view.BottomPopWindow;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final JBHLogger logger = JBHLogger.getLogger(LanguageListFragment.class);

    /**
     * Key for the User argument, used both in the FragmentArgs built below and in the Bundle from
     * newInstance(User); onCreate reads it back.
     */
    private static final String ARG_USER = "param1";

    private User mUser;
    private int position;

    private ArrayList<LanguageBean> mLanguageList;

    public static FragmentArgs getFragmentArgs(User user) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_USER, user);
        return fragmentArgs;
    }

    public static LanguageListFragment newInstance() {
        LanguageListFragment fragment = new LanguageListFragment();
        return fragment;
    }

    public static LanguageListFragment newInstance(User user) {
        LanguageListFragment fragment = new LanguageListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER, user);
        fragment.setArguments(args);
        return fragment;
    }

    public LanguageListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUser = (User) getArguments().getSerializable(ARG_USER);

        }

        setHasOptionsMenu(true);
    }

    private View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_country_list, container, false);
        mListView = (ListView) v.findViewById(R.id.listView);
        // The layout is the country list's; its side bar is hidden here.
        v.findViewById(R.id.sidrbar).setVisibility(View.GONE);

        mLanguageList = new ArrayList<>();
        // getLanguageList appends to mLanguageList, so the list must exist before this call; the
        // adapter then shares the same list.
        getLanguageList();
        mAdapter = new LanguageListAdapter(getActivity(), mLanguageList);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        return v;
    }

    @Override
    protected void setTitle() {
        setTitle(getResources().getString(R.string.LanguageListFragment_title));
    }

    /**
     * Example: a stored code equal to Locale.ENGLISH's language checks row 1 and sets position to
     * 1. A code matching neither leaves both rows unchecked and position at 0, so a commit would
     * save Chinese.
     */
    public void getLanguageList() {
        String[] list = getActivity().getResources().getStringArray(R.array.language_arrays);
        String language = JBHPreferenceUtil.getUserLanguage(getActivity());
        LanguageBean bean = new LanguageBean();
        LanguageBean bean1 = new LanguageBean();
        bean.setLanguageName(list[0]);
        bean.setChecked(false);
        mLanguageList.add(bean);
        bean1.setLanguageName(list[1]);
        bean1.setChecked(false);
        mLanguageList.add(bean1);
        if(language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())){
            mLanguageList.get(0).setChecked(true);
            position = 0;
        }else if(language.equals(Locale.ENGLISH.getLanguage())){
            mLanguageList.get(1).setChecked(true);
            position = 1;
        }
    }

    private LanguageListAdapter mAdapter;
    private ListView mListView;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        LanguageBean bean = mLanguageList.get(pos);
        // Tapping the row already checked does nothing; otherwise every row is unchecked before
        // the tapped one is checked, so only one stays checked.
        if (!bean.isChecked()){
            for(int i = 0 ;i < mLanguageList.size(); i++) {
                mLanguageList.get(i).setChecked(false);
            }
            bean.setChecked(true);
            position = pos;
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);

        View view = item.getActionView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commit();
            }
        });
    }

    /**
     * 提交
     */
    private void commit() {
        // Nothing is saved until the user confirms the popup; cancelling leaves the stored
        // language unchanged.
        BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(), getString(R.string.settingFragment_determine_switch), new BottomPopWindow.OnConfirmListener() {
            @Override
            public void onConfirm(int viewId) {
                showToast(getString(R.string.settingFragment_switch_success));

                // Row 0 stores the Simplified Chinese language code and row 1 the English one,
                // after the success toast is shown; the main screen is then launched.
                if(position == 0){
                    JBHPreferenceUtil.saveUserLanguage(getActivity(), Locale.SIMPLIFIED_CHINESE.getLanguage());
                }else if (position == 1){
                    JBHPreferenceUtil.saveUserLanguage(getActivity(), Locale.ENGLISH.getLanguage());
                }
                ActivityUtils.launchMain(getActivity());
            }

            @Override
            public void onCancel(int viewId) {

            }
        });
    }
}
