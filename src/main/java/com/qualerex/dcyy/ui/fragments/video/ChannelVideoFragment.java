/*
 * Shows one channel's videos under two tabs, each page a ChannelVideoListFragment for the same
 * channel. Page 0 sorts by upload date and page 1 by view count. The channel comes from the
 * arguments in onCreate and sets the title. onCreateView binds the views, wires the pager to the
 * tab bar and builds the tabs; onDestroyView unbinds them.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.Channel;
import com.qualerex.dcyy.ui.View.JViewPager;
import com.qualerex.dcyy.ui.activitis.FragmentArgs;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

import java.util.ArrayList;

public class ChannelVideoFragment extends BaseFragment {

    @Bind(R.id.sliding_tabs)
    TabLayout mSlidingTabLayout;
    @Bind(R.id.pager)
    JViewPager mViewPager;

    private SubsAdapter mAdapter;

    Channel mChannel;

    public static ChannelVideoFragment newInstance() {
        ChannelVideoFragment fragment = new ChannelVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The "channel" key here is the same key that onCreate reads back.
     */
    public static FragmentArgs getFragmentArgs(Channel channel) {
        FragmentArgs args = new FragmentArgs();
        args.add("channel", channel);
        return args;
    }

    ArrayList<BaseFragment> mFragmentList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, mChannel stays null and no title is set.
            mChannel = (Channel) getArguments().get("channel");
        }
        setTitle();
    }

    @Override
    protected void setTitle() {
        if (mChannel != null)
            setTitle(mChannel.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_channel_video, container, false);
        ButterKnife.bind(this, view);

        String[] titles = {getString(R.string.channelVideoFragment_last_updated),
                getString(R.string.channelVideoFragment_most_videos)};
        mAdapter = new SubsAdapter(getChildFragmentManager());

        // With only two pages, a limit of 2 keeps both pages alive once shown. Switching tabs then
        // does not rebuild them or reload their lists.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mSlidingTabLayout.setupWithViewPager(mViewPager);

        // setupWithViewPager makes tabs from the adapter, which gives no page titles. Those tabs
        // are removed and replaced with two titled tabs in page order, the first one selected. Tab
        // index therefore matches videoType.
        mSlidingTabLayout.removeAllTabs();
        mSlidingTabLayout.setTabTextColors(getResources().getColor(R.color.color_black), getResources().getColor(R.color.color_dark_green));
        mSlidingTabLayout.addTab(mSlidingTabLayout.newTab().setText(titles[0]), true);
        mSlidingTabLayout.addTab(mSlidingTabLayout.newTab().setText(titles[1]));

        mViewPager.setCurrentItem(0);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * FragmentStatePagerAdapter may destroy pages and restore them from saved state. So each page
     * takes its channel and videoType from arguments rather than from fields set after creation.
     */
    class SubsAdapter extends FragmentStatePagerAdapter {

        public SubsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            ChannelVideoListFragment videoFragment = ChannelVideoListFragment.newInstance();
            // The page position becomes videoType. 0 orders by upload date, and 1 orders by view
            // count. Both go in the arguments, which a page restored from saved state gets back;
            // the page reads them in onCreate.
            videoFragment.getArguments().putSerializable("channel", mChannel);
            videoFragment.getArguments().putInt("videoType", position);
            return videoFragment;
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs added in onCreateView, since each position
            // becomes a videoType of 0 or 1.
            return 2;
        }
    }
}
