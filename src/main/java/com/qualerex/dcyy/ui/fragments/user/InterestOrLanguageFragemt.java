/*
 * Lets the user pick interests or languages from string-array resources in a check list, posting
 * the whole list on EventBus after each toggle. The isInterest flag and any previously chosen
 * InterestBean list arrive as fragment arguments built by getFragmentArgs. onCreate reads them,
 * and onCreateView builds the rows in initList before creating the adapter. In interest mode
 * checkInterest allows at most five checked items, while languages have no limit.
 */
package com.qualerex.dcyy.ui.fragments.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.InterestBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.user.adapters.InterestOrLanguageAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 兴趣或语言列表选择
 */
public class InterestOrLanguageFragemt extends BaseFragment {

    private ListView mListView;
    private InterestOrLanguageAdapter mAdapter;
    private ArrayList<InterestBean> list;
    private boolean isInterest;

    /**
     * The chosen list is only added when JBHPreferenceUtil.isNotNull accepts it, and onCreate
     * applies the same test before casting it back.
     */
    public static FragmentArgs getFragmentArgs(boolean isInterest, ArrayList<InterestBean> choosedData) {
        FragmentArgs fragmentArgs = new FragmentArgs();
        fragmentArgs.add(ARG_PARAM1, isInterest);
        if (JBHPreferenceUtil.isNotNull(choosedData)) {
            fragmentArgs.add(ARG_PARAM2, choosedData);
        }
        return fragmentArgs;
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ArrayList<InterestBean> choosedData;

    private String[] interestArr, languageArr;
    private TextView bp_text;

    @Override
    protected void setTitle() {
        setTitle(getString(R.string.self_interesting));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isInterest = getArguments().getBoolean(ARG_PARAM1);
            if (JBHPreferenceUtil.isNotNull(getArguments().getSerializable(ARG_PARAM2))) {
                choosedData = (ArrayList<InterestBean>) getArguments().getSerializable(ARG_PARAM2);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blacklist_fragment, container, false);
        interestArr = getActivity().getResources().getStringArray(R.array.interesting_arrays);
        languageArr = getActivity().getResources().getStringArray(R.array.language_array);
        mListView = (ListView) view.findViewById(R.id.listview);
        bp_text = (TextView) view.findViewById(R.id.bq_text);
        list = new ArrayList<>();
        initList();
        mAdapter = new InterestOrLanguageAdapter(list, getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's tag must be the adapter's ViewHolder. The checkbox is flipped first
                // and the bean copies its state, so view and data stay in step. Unchecking is
                // always allowed, but checking needs checkInterest to agree, and a refused tap
                // changes nothing and posts no event.
                InterestOrLanguageAdapter.ViewHolder holder = (InterestOrLanguageAdapter.ViewHolder) view.getTag();
                InterestBean bean = list.get(position);
                if (bean.isCheck()) {
                    holder.checkBox.setChecked(bean.isCheck() ? false : true);
                    bean.setIsCheck(holder.checkBox.isChecked());
                    EventBus.getDefault().post(list);
                } else {
                    if (checkInterest()) {
                        holder.checkBox.setChecked(bean.isCheck() ? false : true);
                        bean.setIsCheck(holder.checkBox.isChecked());
                        EventBus.getDefault().post(list);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Reset at the start of every checkInterest call, where it becomes the number of already
     * checked items plus one for the item about to be checked.
     */
    private int index = 1;

    /**
     * Decides whether one more item may be checked. Example: with four interests checked, index
     * becomes 5 and the tap is allowed; with five checked it becomes 6 and the tap is refused. A
     * null list refuses, and language mode always allows.
     */
    private boolean checkInterest() {
        boolean isAllow;
        if (isInterest) {
            index = 1;
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {
                        index++;
                    }
                }
                if (index <= 5) {
                    isAllow = true;
                } else {
                    isAllow = false;
                }
            } else {
                isAllow = false;
            }
        } else {
            isAllow = true;
        }
        return isAllow;
    }

    /**
     * Must run after bp_text and both string arrays are set, since it reads them. In interest mode
     * the previously chosen beans become the list as they are, keeping their check flags;
     * otherwise each array entry gets a new unchecked row. Language mode always builds from the
     * array and checks each entry whose text equals a chosen bean's title.
     */
    private void initList() {
        if (isInterest) {
            bp_text.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.self_interesting));
            if (choosedData != null) {
                list.addAll(choosedData);
            } else {
                for (int i = 0; i < interestArr.length; i++) {
                    InterestBean bean = new InterestBean(i, interestArr[i]);
                    list.add(bean);
                }
            }
        } else {
            setTitle(getString(R.string.self_language));
            for (int i = 0; i < languageArr.length; i++) {
                InterestBean bean = new InterestBean(i, languageArr[i]);
                for (int j = 0; choosedData != null && j < choosedData.size(); j++) {
                    if (choosedData.get(j).getTitle().equals(languageArr[i])) {
                        bean.setIsCheck(true);
                    }
                }
                list.add(bean);
            }
        }
    }
}
