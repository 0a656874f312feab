package com.qualerex.dcyy.ui.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.response.BalloonMsgCountResponse;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.ui.View.JViewPager;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.fragments.BaseFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BalloonMsgFragment;
import com.qualerex.dcyy.ui.fragments.balloon.BreakBalloonsFragment;
import com.qualerex.dcyy.ui.fragments.balloon.SendBalloonsFragment;

import java.util.ArrayList;

/**
 * 我的气球Activity
 * 
 */
public class MyBalloonActivity extends BaseActivity {

	@Bind(R.id.txt_send_balloon)
	TextView txtSendBalloon;
	@Bind(R.id.txt_break_balloon)
	TextView txtBreakBalloon;
	@Bind(R.id.balloon_viewpager)
	JViewPager balloonViewpager;
	@Bind(R.id.line_send_balloons)
	View lineSendBalloons;
	@Bind(R.id.rl_send_balloons)
	RelativeLayout rlSendBalloons;
	@Bind(R.id.line_break_balloon)
	View lineBreakBalloon;
	@Bind(R.id.rl_break_balloons)
	RelativeLayout rlBreakBalloons;
	
	private BalloonPagerAdapter mBalloonPagerAdapter;
	private ArrayList<BaseFragment> fragments = new ArrayList<>();
	private SendBalloonsFragment mSendBalloonsFragment;
	private BreakBalloonsFragment mBreakBalloonsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The generated ViewBinder throws if any @Bind view or @OnClick target is missing from the
		// layout.
		ButterKnife.bind(this);
		// Must be set before onResume, which calls reqMomentNewNews and uses this service.
		mRequestService = JBHRequestService.newInstance(this);
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_balloon;
	}
	
	@Override
	protected void init() {
		super.init();
		getSupportActionBar().setTitle(getString(R.string.connected_with_me));
		mSendBalloonsFragment = SendBalloonsFragment.getInstance();
		mBreakBalloonsFragment = BreakBalloonsFragment.getInstance();
		// List order fixes the page positions: index 0 is the send page and index 1 is the break
		// page. onClick's setCurrentItem(0/1) depends on this order.
		fragments.add(mSendBalloonsFragment);
		fragments.add(mBreakBalloonsFragment);
		mBalloonPagerAdapter = new BalloonPagerAdapter(getSupportFragmentManager());
		// With only two pages, a limit of 2 keeps both fragments alive while the other page is
		// shown.
		balloonViewpager.setOffscreenPageLimit(2);
		balloonViewpager.setAdapter(mBalloonPagerAdapter);
		// setScrollable(false) is set, so page changes here come from the tab handlers in onClick.
		balloonViewpager.setScrollable(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}
	
	/**
	 * getItem hands back the same fragment instances held in the list instead of creating new
	 * ones.
	 */
	private class BalloonPagerAdapter extends FragmentStatePagerAdapter {

		public BalloonPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_msg, menu);
		MenuItem menuItem = menu.findItem(R.id.item_msg);
		// round_dot stays null until the menu is created, which is why the count response checks
		// it.
		round_dot = (ImageView) menuItem.getActionView().findViewById(R.id.round_dot);
		menuItem.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentContainerActivity.launch(MyBalloonActivity.this, BalloonMsgFragment.class, BalloonMsgFragment.getFragmentArgs());
			}
		});
		return true;
	}

	ImageView round_dot;
	/**
	 * Each branch selects its page and mirrors the other's colours and underline, so the two cases
	 * must be changed together.
	 */
	@OnClick({ R.id.rl_send_balloons, R.id.rl_break_balloons })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_send_balloons:
			balloonViewpager.setCurrentItem(0);
			txtSendBalloon.setTextColor(getResources().getColor(R.color.my_balloon_title_blue));
			txtBreakBalloon.setTextColor(getResources().getColor(R.color.my_balloon_title_black));
			lineSendBalloons.setVisibility(View.VISIBLE);
			lineBreakBalloon.setVisibility(View.GONE);
			break;
		case R.id.rl_break_balloons:
			balloonViewpager.setCurrentItem(1);
			txtSendBalloon.setTextColor(getResources().getColor(R.color.my_balloon_title_black));
			txtBreakBalloon.setTextColor(getResources().getColor(R.color.my_balloon_title_blue));
			lineSendBalloons.setVisibility(View.GONE);
			lineBreakBalloon.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The count is requested on every resume, so the dot is refreshed after returning from the
		// message screen.
		reqMomentNewNews();
	}

	protected JBHRequestService mRequestService;
	private void reqMomentNewNews() {
		mRequestService.createMsgCountRequest(this, new JBHResponseListener<BalloonMsgCountResponse>() {
			@Override
			public void onResponse(BalloonMsgCountResponse response) {
				// The response can arrive before onCreateOptionsMenu has run, when round_dot is
				// still null.
				if (round_dot != null) {
					if (response.isSuccess() && response.getCount() > 0) {
						round_dot.setVisibility(View.VISIBLE);
					} else {
						round_dot.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onError(JBHError error) {

			}
		});
	}
}
