/*
 * Lets the user pick a balloon type from five fixed rows whose values run from 1 to 5. The index
 * argument marks the row whose value equals it as selected when the list is built. The action-bar
 * sure button returns the first selected BalloonType under "key" with result code 1 and finishes
 * the activity. If nothing is selected, it shows a toast and the screen stays open.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.BalloonType;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BalloonTypeResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsTypeAdapter;

import java.util.ArrayList;

public class MomentsTypeFragment extends BaseFragment implements JItemClickListener {

    private static final String ARG_PARAM = "index";
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    MomentsTypeAdapter mAdapter;
    private ArrayList<BalloonType> mList;
    private int index;

    public MomentsTypeFragment() {
    }

    /**
     * onCreate reads this back with getInt, so it has to be stored as an int.
     */
    public static FragmentArgs getFragmentArgs(int index) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, index);
        return args;
    }

    /**
     * With empty arguments, index stays 0. No row has value 0, so nothing is preselected.
     */
    public static MomentsTypeFragment newInstance() {
        MomentsTypeFragment fragment = new MomentsTypeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 0 when the key is missing, which matches no row.
            index = getArguments().getInt(ARG_PARAM, 0);
        }
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("气球类型");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_type, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // initData must run before the adapter is built, because the adapter is given mList.
        initData();
        mAdapter = new MomentsTypeAdapter(getActivity(), mList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        return view;
    }

    /**
     * The row values 1 to 5 are what index is compared against in setSelected. The third argument
     * of each row is left empty.
     */
    public void initData() {
        mList = new ArrayList<BalloonType>();
        mList.add(new BalloonType("闲聊", 1, "", false));
        mList.add(new BalloonType("旅游评论", 2, "", false));
        mList.add(new BalloonType("求助", 3, "", false));
        mList.add(new BalloonType("任务", 4, "", false));
        mList.add(new BalloonType("其他", 5, "", false));
        setSelected();
    }

    /**
     * Marks every row whose value equals index and never clears an existing selection. For
     * example, index 3 selects the third row, while index 0 or 6 selects none.
     */
    public void setSelected() {
        for (int i = 0; i < mList.size(); i++) {
            BalloonType type = mList.get(i);
            if (type.getValue() == index) {
                type.setIsSelected(true);
            }
        }

    }

    /**
     * Scans in list order and returns the first selected row, or null when no row is selected.
     */
    public BalloonType getSelectedType() {
        for (int i = 0; i < mList.size(); i++) {
            BalloonType type = mList.get(i);
            if (type.isSelected()) {
                return type;
            }
        }
        return null;
    }

    private void reqList() {
        // On success with a non-null list, the fixed rows are replaced by the server's list.
        // Otherwise the list is left as is, and errors go to handleError.
        mRequestService.createBalloonTypeRequest(getActivity(), new
                JBHResponseListener<BalloonTypeResponse>() {

                    @Override
                    public void onResponse(BalloonTypeResponse response) {
                        if (response.isSuccess() && response.getList() != null) {
                            mList.clear();
                            mList.addAll(response.getList());
                        }

                    }

                    @Override
                    public void onError(JBHError error) {
                        handleError(error);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int postion) {

    }

    public void sure() {
        BalloonType type = getSelectedType();
        // A null type means no row is selected, so the screen stays open.
        if (type == null) {
            showToast("请选择一个类型");
        } else {
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("key", type);
            intent.putExtras(b);
            // The result code 1 is the same value as MomentsTriggerFragment.RESULT_OK.
            getActivity().setResult(1, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);

        // Taps on the action view do not reach onOptionsItemSelected, so sure() is wired here
        // instead.
        item.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_sure) {

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mRecyclerview so the destroyed view is not kept alive by this fragment.
        ButterKnife.unbind(this);
    }
}
