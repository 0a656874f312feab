/*
 * Lets the user pick one trigger for a moment from four fixed rows: none, location range, time
 * span or specific time. onCreate reads an optional incoming TriggerContact, which seeds the
 * picked values, and initData uses it to preselect one row. Tapping an already selected row opens
 * a picker screen for a result, and onActivityResult stores what comes back in mPostion,
 * mTimeTrigger or mSpecifiedTime. The action-bar sure button builds a new TriggerContact from the
 * rows still selected, returns it under "key" with result code 1 and finishes the activity.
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
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.JPostion;
import com.qualerex.dcyy.common.bean.entity.PoiBean;
import com.qualerex.dcyy.common.bean.entity.TimeTrigger;
import com.qualerex.dcyy.common.bean.entity.TriggerType;
import com.qualerex.dcyy.common.bean.response.TriggerTypeResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsTriggerAdapter;
import com.qualerex.dcyy.ui.fragments.moments.bean.TriggerContact;

import java.util.ArrayList;

public class MomentsTriggerFragment extends BaseFragment implements JItemClickListener {
    public static final JBHLogger logger = JBHLogger.getLogger(MomentsTriggerFragment.class);

    /**
     * This value is 1, unlike Activity.RESULT_OK, which is -1. It is used both for this screen's
     * own result and to accept picker results, so picker screens must return 1 to be read.
     */
    public static final int RESULT_OK = 1;

    /**
     * Request codes that tell onActivityResult which picker is returning.
     */
    public static final int MOMNET_LOCATION = 10000;

    public static final int MOMNET_TIME_RANGE = 10001;

    public static final int MOMNET_TIME = 10002;
    private static final String ARG_PARAM = "trigger";
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    MomentsTriggerAdapter mAdapter;
    private ArrayList<TriggerType> mList;
    /**
     * mSelectTrigger is the incoming choice; it preselects a row and seeds the picked values. mTrigger is
     * rebuilt on every sure().
     */
    TriggerContact mTrigger, mSelectTrigger;
    /**
     * These hold the latest value for each trigger kind. They are first copied from
     * mSelectTrigger, then overwritten by picker results, and they are kept even when their row is
     * deselected; sure() decides which ones are copied out.
     */
    JPostion mPostion;
    TimeTrigger mTimeTrigger, mSpecifiedTime;

    public MomentsTriggerFragment() {
    }

    /**
     * Stores the trigger to preselect under "trigger". onCreate casts it back, so it must be a
     * TriggerContact or null.
     */
    public static FragmentArgs getFragmentArgs(TriggerContact t) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, t);
        return args;
    }

    /**
     * The Bundle is empty, so mSelectTrigger stays null: no row is preselected and all picked
     * values start as null.
     */
    public static MomentsTriggerFragment newInstance() {
        MomentsTriggerFragment fragment = new MomentsTriggerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSelectTrigger = (TriggerContact) getArguments().get(ARG_PARAM);
        }
        if (mSelectTrigger != null) {
            mPostion = mSelectTrigger.getPostion();
            mTimeTrigger = mSelectTrigger.getTimeTrigger();
            mSpecifiedTime = mSelectTrigger.getSpecifiedTime();
        }
        mTrigger = new TriggerContact();
        // Without this, onCreateOptionsMenu would not be called and the sure button would never
        // appear.
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("触发机制");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moments_trigger, container, false);
        ButterKnife.bind(this, view);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // initData must run before the adapter is built, because the adapter is given mList.
        initData();
        mAdapter = new MomentsTriggerAdapter(getActivity(), mList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        return view;
    }

    /**
     * The row order fixes the indexes used everywhere else: 0 none, 1 location, 2 time span, 3
     * specific time. isNone, onItemClick and sure all reach rows by these positions, so reordering
     * the rows breaks them.
     */
    public void initData() {
        mList = new ArrayList<>();
        mList.add(new TriggerType("无", 0, "无触发机制", false));
        mList.add(new TriggerType("位置范围", 1, "进入所选位置范围便可触发", false));
        mList.add(new TriggerType("时间段", 2, "在设定的时间段内便可触发", false));
        mList.add(new TriggerType("特定时间", 3, "到特定的时间便可触发一分钟", false));
        // The checks run in priority order and only the first match is selected. For example, a
        // trigger that has both a position and a time trigger preselects row 1 only. If none of
        // the four checks holds, no row is selected.
        if (mSelectTrigger != null) {
            if (mSelectTrigger.isNone()) {
                mList.get(0).setIsSelected(true);
            } else if (mSelectTrigger.getPostion() != null) {
                mList.get(1).setIsSelected(true);
            } else if (mSelectTrigger.getTimeTrigger() != null) {
                mList.get(2).setIsSelected(true);
            } else if (mSelectTrigger.getSpecifiedTime() != null) {
                mList.get(3).setIsSelected(true);
            }
        }
    }

    private void reqList() {
        // On success with a non-null list, the fixed rows are replaced by the server's list and
        // the adapter is refreshed. Otherwise the list is left as is, and errors go to
        // handleError.
        mRequestService.createTriggerTypeRequest(getActivity(),
                new JBHResponseListener<TriggerTypeResponse>() {

                    @Override
                    public void onResponse(TriggerTypeResponse response) {
                        if (response.isSuccess() && response.getList() != null) {
                            mList.clear();
                            mList.addAll(response.getList());
                            mAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(JBHError error) {
                        handleError(error);
                    }
                });
    }

    // Opens the detail screen for the selected trigger kind
    @Override
    public void onItemClick(View view, int postion) {
        // Nothing happens unless the tapped row is already marked selected, and row 0 never opens
        // a screen. The time-span row passes 1 to DateTimeRangeFragmentNew.getFragmentArgs and the
        // specific-time row passes 0. The location picker gets no arguments.
        TriggerType t = mList.get(postion);
        if (t.isSelected()) {
            if (postion == 1) {
                FragmentContainerActivity.launchForResult(MomentsTriggerFragment.this,
                        LocationSelectFragment.class, null, MOMNET_LOCATION);
            } else if (postion == 2) {
                FragmentContainerActivity.launchForResult(MomentsTriggerFragment.this,
                        DateTimeRangeFragmentNew.class, DateTimeRangeFragmentNew.getFragmentArgs(1),
                        MOMNET_TIME_RANGE);
            } else if (postion == 3) {
                FragmentContainerActivity.launchForResult(MomentsTriggerFragment.this,
                        DateTimeRangeFragmentNew.class, DateTimeRangeFragmentNew.getFragmentArgs(0),
                        MOMNET_TIME);
            }
        }
    }

    /**
     * True exactly when row 0, the none row, is selected.
     */
    public boolean isNone() {
        return mList.get(0).isSelected();
    }

    public void sure() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // A fresh object is built on each call, so values from an earlier sure() cannot carry
        // over.
        mTrigger = new TriggerContact();
        if (!isNone()) {
            // Only the values of the rows still selected are copied. Any value neither passed in
            // nor picked stays null.
            mTrigger.setPostion(mList.get(1).isSelected() ? mPostion : null);
            mTrigger.setSpecifiedTime(mList.get(3).isSelected() ? mSpecifiedTime : null);
            mTrigger.setTimeTrigger(mList.get(2).isSelected() ? mTimeTrigger : null);
            mTrigger.setIsNone(false);
        } else {
            // When the none row is selected, no picked value is copied, even if other rows are
            // also selected.
            mTrigger.setIsNone(true);
        }
        // The caller reads the result from the key "key".
        b.putSerializable("key", mTrigger);
        intent.putExtras(b);
        // The result code is this class's RESULT_OK, which is 1.
        getActivity().setResult(RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as Activity.RESULT_CANCELED (0) after a back press, is
        // ignored and the earlier values are kept.
        if (resultCode == RESULT_OK) {
            if (requestCode == MOMNET_LOCATION) {
                if (data.getExtras() != null) {
                    if (data.getExtras() != null) {
                        // The location picker returns a PoiBean under "key", which
                        // JPostion.getPostion turns into the stored position.
                        PoiBean poiBean = (PoiBean) data.getExtras().getSerializable("key");
                        mPostion = JPostion.getPostion(poiBean);
                    }

                }

            } else if (requestCode == MOMNET_TIME_RANGE) {
                if (data.getExtras() != null) {
                    // The list needs at least two entries: index 0 becomes the start time and
                    // index 1 the end time.
                    ArrayList<String> times = (ArrayList<String>) data.getExtras().get("key");
                    mTimeTrigger = new TimeTrigger();
                    mTimeTrigger.setStartTime(times.get(0));
                    mTimeTrigger.setEndTime(times.get(1));
                }

            } else if (requestCode == MOMNET_TIME) {
                if (data.getExtras() != null) {
                    ArrayList<String> times = (ArrayList<String>) data.getExtras().get("key");
                    // The specific-time picker returns the same two-entry list, stored as start
                    // and end in mSpecifiedTime.
                    mSpecifiedTime = new TimeTrigger();
                    mSpecifiedTime.setStartTime(times.get(0));
                    mSpecifiedTime.setEndTime(times.get(1));
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);

        // The sure item uses an action view, and taps on an action view do not reach
        // onOptionsItemSelected, so sure() is wired here instead.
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
