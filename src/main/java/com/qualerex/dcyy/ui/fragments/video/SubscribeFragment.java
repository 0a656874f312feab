/*
 * Subscription screen with two tabs, all channels and my channels, in a JViewPager whose swiping
 * is turned off, so only the two buttons switch pages. onCreateView builds both child fragments,
 * registers itself as their change listener and shows either the pager or a login prompt,
 * depending on mCurrentUser. When one tab reports a channel change, onChannelChanged refreshes the
 * other tab so the two lists stay in step. View fields are bound in onCreateView and cleared in
 * onDestroyView.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.common.utils.ActivityUtils;
import com.qualerex.dcyy.ui.View.JViewPager;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;

import java.util.ArrayList;

public class SubscribeFragment extends BaseFragment implements OnChannelFragmentChangeListener {


    @Bind(R.id.button_channel)
    TextView mChannelButton;
    @Bind(R.id.button_channel_my)
    TextView mMyChannelButton;
    @Bind(R.id.viewPager)
    JViewPager mViewPager;

    @Bind(R.id.login_view)
    View loginView;
    @Bind(R.id.login_button)
    TextView login_button;
    /**
     * Page order is fixed: index 0 is mChannelFragment and 1 is mMyChannelFragment, matching
     * mCurrentIndex and the setCurrentItem calls.
     */
    ArrayList<BaseFragment> mFragmentList;
    ChannelFragment mChannelFragment;
    MyChannelFragment mMyChannelFragment;

    int mCurrentIndex; // 0:频道    1:我的频道

    /**
     * Serves the pages from mFragmentList rather than creating them.
     */
    private SubsAdapter mAdapter;

    public static SubscribeFragment newInstance() {
        SubscribeFragment fragment = new SubscribeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setTitle() {
        setTitle(getString(R.string.menu_fragment_channel_subscriptions));
    }
    public SubscribeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subscribe, container, false);
        // Binding must come first, because the lines below use login_button, mViewPager and the
        // tab buttons.
        ButterKnife.bind(this, view);
        SettingUtils.checkNetworkOnPlaying(getActivity());
        login_button.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        login_button.getPaint().setAntiAlias(true);
        mFragmentList = new ArrayList<>();
        mChannelFragment = ChannelFragment.newInstance();
        mMyChannelFragment = MyChannelFragment.newInstance();
        // Both tabs report to this fragment, so a change in either triggers onChannelChanged.
        mChannelFragment.setChannelFragmentChangeListener(this);
        mMyChannelFragment.setChannelFragmentChangeListener(this);
        mFragmentList.add(mChannelFragment);
        mFragmentList.add(mMyChannelFragment);
        // With two pages this keeps both attached, so the hidden tab can still be refreshed from
        // onChannelChanged.
        mViewPager.setOffscreenPageLimit(2);
        // Swiping is turned off, so channelClick and myChannelClick are the only ways to change
        // page and mCurrentIndex stays in step with the pager.
        mViewPager.setScrollable(false);
        mViewPager.setCurrentItem(0);
        // The child fragment manager keeps the pages scoped to this fragment.
        mAdapter = new SubsAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mCurrentIndex = 0;
        mChannelButton.setSelected(true);
        // Without a current user the pager is hidden and only the login prompt with its button is
        // shown.
        if (mCurrentUser != null) {
            mViewPager.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @OnClick(R.id.button_channel)
    public void channelClick(View v){
        // A tap on the tab already shown does nothing. Otherwise selection state, text colours and
        // the pager page all switch together.
        if (mCurrentIndex == 0) {
            return;
        } else {
            mCurrentIndex = 0;
            mChannelButton.setSelected(true);
            mMyChannelButton.setSelected(false);
            mChannelButton.setTextColor(getResources().getColor(R.color.color_white));
            mMyChannelButton.setTextColor(getResources().getColor(R.color.color_black));
            mViewPager.setCurrentItem(0);
        }
    }

    @OnClick(R.id.button_channel_my)
    public void myChannelClick(View v){
        if (mCurrentIndex == 1) {
            return;
        } else {
            mCurrentIndex = 1;
            mChannelButton.setSelected(false);
            mMyChannelButton.setSelected(true);
            mMyChannelButton.setTextColor(getResources().getColor(R.color.color_white));
            mChannelButton.setTextColor(getResources().getColor(R.color.color_black));
            mViewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.login_button)
    public void login(View v) {
        ActivityUtils.launchLogin(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onChannelChanged(BaseFragment bf, Channel channel) {
        // Compares by identity. A change reported by the channel tab refreshes my channels, and
        // any other sender, in practice my channels, refreshes the channel tab.
        if (bf == mChannelFragment) {
            mMyChannelFragment.onRefresh();
        } else {
            mChannelFragment.onRefresh();
        }
    }


    class SubsAdapter extends FragmentStatePagerAdapter {

        public SubsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }
    }

}
