/*
 * Lets the user pick who can see a moment from five fixed privacy types, marking the one whose
 * value equals the index argument as selected. Tapping the last row opens friend selection for a
 * result, and the returned users are stored on that last type. The confirm action reads the
 * adapter's selected type, refuses value 5 without users, and returns the type to the calling
 * activity as a serializable extra named "key" with result code 1 before finishing it.
 */
package com.qualerex.dcyy.ui.fragments.moments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.qualerex.dcyy.common.bean.entity.PrivacyType;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.response.PrivacyTypeResponse;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.JItemClickListener;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.moments.adapters.MomentsPrivacyAdapter;
import com.qualerex.dcyy.ui.fragments.user.FriendSelectListFragment;

import java.util.ArrayList;

public class MomentsPrivacyFragment extends BaseFragment implements JItemClickListener {
    private static final String ARG_PARAM = "index";
    /**
     * Request code for the friend picker; onActivityResult matches it to recognise the returned
     * user list.
     */
    public static final int PRIVACY_FRIEND = 10000;
    /**
     * Privacy value to preselect; it stays 0 without arguments, which matches no type, so nothing
     * starts selected.
     */
    private int index;

    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ArrayList<PrivacyType> mList;

    MomentsPrivacyAdapter mAdapter;

    /**
     * Stores index under the same key that onCreate reads back.
     */
    public static FragmentArgs getFragmentArgs(int index) {
        FragmentArgs args = new FragmentArgs();
        args.add(ARG_PARAM, index);
        return args;
    }

    public MomentsPrivacyFragment() {
        // Required empty public constructor
    }

    /**
     * The empty bundle leaves index at 0.
     */
    public static MomentsPrivacyFragment newInstance() {
        MomentsPrivacyFragment fragment = new MomentsPrivacyFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            index = getArguments().getInt(ARG_PARAM, 0);

        }
        setHasOptionsMenu(true);
    }

    @Override
    protected void setTitle() {
        setTitle("隐私设置");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_moments_privacy, container, false);
        ButterKnife.bind(this, view);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // Must run before the adapter is built, because the adapter is given mList.
        initData();

        mAdapter = new MomentsPrivacyAdapter(getActivity(), mList);
        // 2. set adapter
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        return view;
    }

    public void initData() {
        mList = new ArrayList<>();
        // Values run 1 to 5 in list order; the last entry, value 5, is the one the friend picker
        // fills and the row click checks for.
        mList.add(new PrivacyType("公开", 1, "所有人可见", false));
        mList.add(new PrivacyType("仅好友", 2, "仅好友可见", false));
        mList.add(new PrivacyType("仅男性", 3, "仅注册为男性用户可见", false));
        mList.add(new PrivacyType("仅女性", 4, "仅注册为女性用户可见", false));
        mList.add(new PrivacyType("部分可见", 5, "选中的好友可见", false));
        setSelected();
    }

    /**
     * Marks every type whose value equals index, e.g. index 2 selects the friends-only type; other
     * entries are not cleared.
     */
    public void setSelected() {
        for (int i = 0; i < mList.size(); i++) {
            PrivacyType type = mList.get(i);
            if (type.getValue() == index) {
                type.setIsSelected(true);
            }
        }
    }

    /**
     * Replaces the contents of mList in place rather than the reference, so the adapter sharing
     * that list shows them after notifyDataSetChanged.
     */
    private void reqList() {
        mRequestService.createPrivacyTypeRequest(getActivity(), new JBHResponseListener<PrivacyTypeResponse>() {
            @Override
            public void onResponse(PrivacyTypeResponse response) {
                if (response.isSuccess()) {
                    if (response.getList() != null) {
                        mList.clear();
                        mList.addAll(response.getList());
                        mAdapter.notifyDataSetChanged();
                    }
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
        // With the five built-in types this is position 4, the partial-visibility row.
        if (postion == mList.size() - 1) {//选择好友
            FragmentContainerActivity.launchForResult(this, FriendSelectListFragment.class, null, PRIVACY_FRIEND);

        }
    }

    public void sure() {
        PrivacyType privacyType = mAdapter.getSelectedType();

        // Partial visibility needs at least one friend, supplied only by a successful return in
        // onActivityResult.
        if (privacyType.getValue() == 5) {
            if (privacyType.getUserList() == null || privacyType.getUserList().size() == 0) {
                showToast("请选择好友");
                return;
            }
        }
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("key", privacyType);
        intent.putExtras(b);

        // The result code is the literal 1, not RESULT_OK (-1), so the caller must check for 1.
        getActivity().setResult(1, intent);
        //执行关闭StartActivityForResult的Activity方法：
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, such as when the picker is closed without a result, is ignored.
        if (data == null) return;
        if (requestCode == PRIVACY_FRIEND) {//结果
            Log.e("test", " requestCode = " + requestCode + " resultCode = " + resultCode + "intent = " + data);
            if (data.getExtras() != null) {
                // The picker's users arrive as a serializable ArrayList under "key", cast without
                // checking.
                ArrayList<User> list = (ArrayList<User>) data.getExtras().getSerializable("key");

                // Users are stored on the last entry regardless of which type is currently
                // selected.
                PrivacyType friendtype = mList.get(mList.size() - 1);
                friendtype.setUserList(list);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sure, menu);
        MenuItem item = menu.findItem(R.id.action_sure);
        View view = item.getActionView();
        // Confirmation runs from the action view's own click listener, like the clear action in
        // the message list.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sure();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sure) {
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mRecyclerview back to null through the generated binder.
        ButterKnife.unbind(this);
    }
}
