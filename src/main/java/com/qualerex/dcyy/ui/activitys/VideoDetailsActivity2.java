/*
 * Shows a horizontally swipeable set of videos passed in through the launching Intent, with one
 * shared panel below the pager that is rebound to whichever page is selected. onCreate reads the
 * current user id, then initViewPager reads the video list and start position and builds one page
 * per video. setViewHeight sizes each page's cover image, and setViewPagerView fills the panel for
 * the start page. Each page change calls setViewPagerView again, which repoints the play and back
 * buttons to that page, restarts the cover zoom loop, loads like and favorite state, and asks the
 * server for the comment count. Like and favorite changes are sent to the server and, on success,
 * stored in SharedPreferences under keys that combine the user id and the video id.
 */
package com.qualerex.dcyy.ui.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.TagBean;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.request.VideoDetailCommentReqBody;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoDetailCommentResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.netservice.JBHStatusCode;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.common.utils.ShareUtil;
import com.qualerex.dcyy.common.utils.Tools;
import com.qualerex.dcyy.maps.JBHMapLocationManager;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitis.ReLoginDialog;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.user.UserInfoFragment;
import com.qualerex.dcyy.ui.fragments.video.adapters.ViewPagerAdapter;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.FlowLayout;
import com.qualerex.dcyy.ui.view.ObservableScrollView;
import com.qualerex.dcyy.ui.view.TypeTextView;
import com.qualerex.dcyy.utils.IMUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** 视频详情页面 */
public class VideoDetailsActivity2 extends BaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener {

	protected JBHRequestService mRequestService;
	protected JBHApplication mApp;
	/**
	 * Videos taken from the KEY extra; position i here matches page i in view_list.
	 */
	private ArrayList<VideoBean> data_list;
	private TextView tv_comment;
	private ViewPager viewPager;
	private ScaleAnimation topAnimation;
	private FlowLayout fl_tag;
	private TextView tv_watch;
	/** 底部滚动布局 */
	private LinearLayout bottom_layout;
	/** 透明的布局 */
	private LinearLayout alpha_layout;
	/** 最底部的布局 */
	private LinearLayout base_layout;
	/** 评论 */
	private LinearLayout comment_layout;
	private TypeTextView tv_details;
	private SimpleDraweeView video_image;
	private ImageButton bt_fanhui;
	private ImageButton bt_play;
	private ImageButton bt_play3d;
	/** 标题 */
	private TypeTextView tv_title;

	/** 是否可以开始动画 */
	private boolean isAnimation = true;
	/** 获取屏幕的宽度 */
	private int screenWidth;
	/**
	 * One inflated page per entry in data_list, at the same index, handed to the pager adapter.
	 */
	private List<View> view_list;
	private TextView text_11;
	private TextView text_22;

	/** 底部的点赞，等 */
	private LinearLayout layout_bottom;

	private ObservableScrollView scrollView;
	private UserDao userDao;
	/**
	 * Video of the currently selected page, set by setViewPagerView; the click handlers, share and
	 * preference lookups all act on it.
	 */
	private VideoBean videoBean;
	/**
	 * Current user's id, left at 0 when no user is stored; it prefixes every preference key
	 * written by saveDate.
	 */
	private int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDao = new UserDao(this);
		// The current user's id becomes part of every saved like and favorite key. A guest has
		// none and only watches.
		User user = userDao.queryCurrentUser();
		if (user != null) {
			id = user.getId();
		}
		startLocation();
		// 状态栏透明
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		// The screen width is used both as the side of each square cover image and as the top
		// margin of the panel below it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 获取屏幕宽度
		// initViewPager must run first because it fills data_list, view_list and pageNumber; when
		// the list extra is missing it calls finish(), and the next two calls then do nothing
		// because view_list stays null.
		initViewPager();
		setViewHeight();
		setViewPagerView(pageNumber);
		// Registering lets EventBus deliver String events to onEventMainThread; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}

	/**
	 * Last offset seen by onPageScrolled, compared with the new one to tell which way the drag is
	 * moving.
	 */
	private float oldoffset;

	@Override
	protected int getLayoutId() {
		return R.layout.videodetail2;
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
		alpha_layout = (LinearLayout) findViewById(R.id.alpha_layout);
		comment_layout = (LinearLayout) findViewById(R.id.comment_layout);
		base_layout = (LinearLayout) findViewById(R.id.base_layout);
		tv_details = (TypeTextView) findViewById(R.id.tv_details);
		tv_title = (TypeTextView) findViewById(R.id.tv_title);
		fl_tag = (FlowLayout) findViewById(R.id.fl_tag);
		tv_watch = (TextView) findViewById(R.id.tv_watch);
		bt_collect = (ImageButton) findViewById(R.id.bt_collect);
		bt_down = (ImageButton) findViewById(R.id.bt_down);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		text_11 = (TextView) findViewById(R.id.text_11);
		text_22 = (TextView) findViewById(R.id.text_22);
		bt_praise = (ImageButton) findViewById(R.id.bt_praise);
		bt_share = (ImageButton) findViewById(R.id.bt_share);
		bt_comment = (ImageButton) findViewById(R.id.bt_comment);
		bt_ballute = (ImageButton) findViewById(R.id.bt_ballute);
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		// A top margin equal to the screen width places the panel where the square cover image
		// ends, since setViewHeight makes that image screenWidth tall.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout_bottom.getLayoutParams();
		lp.setMargins(0, screenWidth, 0, 0);
		layout_bottom.setLayoutParams(lp);
		comment_layout.setOnClickListener(this);
		bt_praise.setOnClickListener(this);
		bt_share.setOnClickListener(this);
		bt_comment.setOnClickListener(this);
		bt_ballute.setOnClickListener(this);
		bt_collect.setOnClickListener(this);
		bt_down.setOnClickListener(this);
		scrollView.setScrollViewListener(this);
		data_list = (ArrayList<VideoBean>) getIntent().getSerializableExtra(KEY);
		// Start page; it defaults to 0 when the caller sends no position.
		pageNumber = getIntent().getIntExtra(POSITION, 0);
		if (data_list != null) {
			view_list = new ArrayList<View>();
			for (int i = 0; i < data_list.size(); i++) {
				View view = getLayoutInflater().inflate(R.layout.videodetails_viewpager2, null);
				view_list.add(view);
			}
			viewPager.setAdapter(new ViewPagerAdapter(view_list));
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {

				}

				@Override
				public void onPageScrolled(int index, float offset, int offsetPixels) {
					// Fades the panel during a swipe: with the offset rising to 0.3 the alpha is 1
					// - 0.3 = 0.7, with it falling to 0.3 the alpha is 0.3, and once the pager
					// settles at offset 0 it is reset to fully opaque.
					if (oldoffset > offset) {
						alpha_layout.setAlpha(offset);
					} else {
						alpha_layout.setAlpha(1 - offset);
					}
					if (offset == 0) {
						alpha_layout.setAlpha(1);
					}
					oldoffset = offset;
				}

				@Override
				public void onPageSelected(int index) {
					// Rebinds the shared panel and buttons to the newly selected page.
					setViewPagerView(index);

				}
			});
		} else {
			finish();
		}
	}

	/**
	 * Repoints the play, 3D play and back button fields and video_image to the given page's views,
	 * so clicks and the zoom animation act on the visible page.
	 */
	private void getViewPagerView(View view) {
		bt_play = (ImageButton) view.findViewById(R.id.bt_play);
		bt_play3d = (ImageButton) view.findViewById(R.id.bt_play3d);
		video_image = (SimpleDraweeView) view.findViewById(R.id.video_image);
		bt_fanhui = (ImageButton) view.findViewById(R.id.bt_fanhui);
		bt_fanhui.setOnClickListener(this);
		bt_play.setOnClickListener(this);
		bt_play3d.setOnClickListener(this);
	}

	private void setViewPagerView(int index) {

		// Only the upper bound is checked; the index comes from the pager or from the POSITION
		// extra.
		if (view_list != null && index < view_list.size()) {
			viewPager.setCurrentItem(index);
			View view = view_list.get(index);
			getViewPagerView(view);
			// Starts the zoom loop on this page's cover; topViewAnimation cancels the loop running
			// on the previous page first.
			topViewAnimation(1);
			videoBean = data_list.get(index);
			if (videoBean != null) {
				int i = videoBean.getBrowseCount();
				// Counts above 99999 are shown in units of ten thousand using integer division, so
				// 123456 becomes 12 followed by the wj string, while 99999 is shown in full.
				if (i > 99999) {
					int wan = i / 10000;
					tv_watch.setText(wan + getString(R.string.wj));
				} else {
					tv_watch.setText("" + i);
				}
				tv_title.setText(videoBean.getTitle());

				// 读取收藏和点赞状态
				isfavorite = getDate(ISFAVORITE, videoBean.getId());
				if (isfavorite) {
					bt_collect.setImageResource(R.drawable.ic_collect_on);
				} else {
					bt_collect.setImageResource(R.drawable.ic_collect);
				}
				isLiked = getDate(ISLIKE, videoBean.getId());
				if (isLiked) {
					bt_praise.setImageResource(R.drawable.ic_zan_on);
				} else {
					bt_praise.setImageResource(R.drawable.ic_zan);
				}
				ArrayList<TagBean> tagBeans = videoBean.getTagList();
				if (tagBeans != null) {
					setTags(tagBeans);
				} else {
					// Clearing the flow layout stops tags of the previous page from remaining when
					// this video has no tag list.
					fl_tag.removeAllViews();
				}
				tv_details.setText(videoBean.getDetail());
				requestComment(0);
			}
		}
	}

	private void setViewHeight() {
		if (view_list != null) {
			for (int i = 0; i < view_list.size(); i++) {
				SimpleDraweeView video_image = (SimpleDraweeView) view_list.get(i).findViewById(R.id.video_image);
				ViewGroup.LayoutParams p = video_image.getLayoutParams();
				p.height = screenWidth;
				p.width = screenWidth;
				video_image.setLayoutParams(p);
				video_image.setImageURI(data_list.get(i).getImg() == null ? null : Uri.parse(data_list.get(i).getImg()));
			}
		}
	}

	private void setTags(ArrayList<TagBean> tagBeans) {
		// Clears first so that repeated calls for different pages do not accumulate tags.
		fl_tag.removeAllViews();
		for (int i = 0; i < tagBeans.size(); i++) {
			final TextView tag_tv = new TextView(this);
			tag_tv.setText(tagBeans.get(i).getName());
			tag_tv.setBackgroundResource(R.drawable.button_recommend_hot_item);
			tag_tv.setTextColor(getResources().getColor(R.color.color_tag));
			tag_tv.setTextSize(12);
			fl_tag.addView(tag_tv);
		}
	}

	/**
	 * Only the total is wanted: page size 1, page 1 and returnTotalCount ask the server for the
	 * count, and the response handler reads nothing but getTotal.
	 */
	private void requestComment(final int type) {
		JBHRequestService jbhRequestService = JBHRequestService.newInstance(this);
		VideoDetailCommentReqBody reqBody = new VideoDetailCommentReqBody(this);
		reqBody.setReturnTotalCount(true);
		reqBody.setPageSize(1);
		reqBody.setPageIndex(1);
		reqBody.setVideoId(videoBean.getId());
		reqBody.setType(type);
		jbhRequestService.creatVideoDetailCommentRequest(reqBody, new JBHResponseListener<VideoDetailCommentResponse>() {
			@Override
			public void onResponse(VideoDetailCommentResponse response) {
				int i = response.getTotal();
				// With no comments the placeholder text is shown and the two extra labels are
				// hidden; any other total shows them again.
				if (i == 0) {
					tv_comment.setText(R.string.str_on_coment);
					text_11.setVisibility(View.GONE);
					text_22.setVisibility(View.GONE);
				} else {
					text_11.setVisibility(View.VISIBLE);
					text_22.setVisibility(View.VISIBLE);
					if (i > 99999) {
						int wan = i / 10000;
						tv_comment.setText(wan + getString(R.string.wj));
					} else {
						tv_comment.setText(i + "");
					}
				}
			}

			@Override
			public void onError(JBHError error) {
				// Login-related codes open the re-login dialog, code 0 shows a network error
				// toast, and any other code is ignored.
				if (error.getErrorCode() == JBHStatusCode.NEEDLOGIN || error.getErrorCode() == JBHStatusCode.AccountOtherPlacesLogin || error.getErrorCode() == JBHStatusCode.InterfaceAccountBan) {
					ReLoginDialog.getInstance(VideoDetailsActivity2.this, error.getErrorMsg()).show(VideoDetailsActivity2.this);
				} else if (error.getErrorCode() == 0) {
					IMUtils.showToast(VideoDetailsActivity2.this, getResources().getString(R.string.network_error), 1500);
				}
			}
		});
	}

	private void favorite() {
		if (JBHPreferenceUtil.isNotNull(videoBean)) {
			JBHRequestService jbhRequestService = JBHRequestService.newInstance(this);
			// Sends the current favorite state; on success the handler flips it.
			jbhRequestService.createFavoriteRequest(this, videoBean.getId(), isfavorite, new JBHResponseListener<BaseResponse>() {
				@Override
				public void onResponse(BaseResponse response) {
					if (response.isSuccess()) {
						// Bean, icon, stored preference and field are updated together, so a later
						// return to this page reads the same state through getDate.
						if (isfavorite) {
							videoBean.setFavorited(false);
							bt_collect.setImageResource(R.drawable.ic_collect);
							saveDate(ISFAVORITE, videoBean.getId(), false);
							isfavorite = false;
							IMUtils.showToast(VideoDetailsActivity2.this, getResources().getString(R.string.video_collect_cancel), Toast.LENGTH_SHORT);
						} else {
							videoBean.setFavorited(true);
							bt_collect.setImageResource(R.drawable.ic_collect_on);
							saveDate(ISFAVORITE, videoBean.getId(), true);
							isfavorite = true;
							IMUtils.showToast(VideoDetailsActivity2.this, getResources().getString(R.string.video_collect), Toast.LENGTH_SHORT);
						}
					}
				}

				@Override
				public void onError(JBHError error) {
					handleError(error);
				}
			});
		}
	}

	private void praise() {
		JBHRequestService jbhRequestService = JBHRequestService.newInstance(this);
		// Same flow as favorite(): the current like state is sent and flipped only when the
		// response reports success, without a toast.
		jbhRequestService.createVideoLikeRequest(this, videoBean.getId(), isLiked, new JBHResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response.isSuccess()) {
					if (isLiked) {
						videoBean.setLiked(false);
						bt_praise.setImageResource(R.drawable.ic_zan);
						saveDate(ISLIKE, videoBean.getId(), false);
						isLiked = false;
					} else {
						videoBean.setLiked(true);
						bt_praise.setImageResource(R.drawable.ic_zan_on);
						saveDate(ISLIKE, videoBean.getId(), true);
						isLiked = true;
					}
				}
			}

			@Override
			public void onError(JBHError error) {
				if (error.getErrorCode() == JBHStatusCode.NEEDLOGIN || error.getErrorCode() == JBHStatusCode.AccountOtherPlacesLogin || error.getErrorCode() == JBHStatusCode.InterfaceAccountBan) {
					ReLoginDialog.getInstance(VideoDetailsActivity2.this, error.getErrorMsg()).show(VideoDetailsActivity2.this);
				} else if (error.getErrorCode() == 0) {
					IMUtils.showToast(VideoDetailsActivity2.this, getResources().getString(R.string.network_error), 1500);
				}
			}
		});
	}

	/** type 1为放大，2为缩小 */
	private void topViewAnimation(final int type) {
		// Pivot at the centre of the square cover; integer division happens before the float
		// conversion, so a width of 1080 gives 540.
		float x = screenWidth / 2;
		float y = screenWidth / 2;
		System.out.println("x=" + x + ",y=" + y);
		// The listener is removed before cancel so the old animation's end callback cannot chain a
		// new scale step alongside the one started below.
		if (topAnimation != null) {
			topAnimation.setAnimationListener(null);
			topAnimation.cancel();
		}
		switch (type) {
		case BIG:
			topAnimation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, x, y);
			break;
		case SMALL:
			topAnimation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, x, y);
			break;
		}

		if (topAnimation != null) {
			topAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Growing hands over to shrinking and back, so the cover keeps zooming between
					// 1.0 and 1.1 until it is cancelled.
					switch (type) {
					case BIG:
						topViewAnimation(SMALL);
						break;
					case SMALL:
						topViewAnimation(BIG);
						break;
					}
				}
			});
			// Each half of the loop waits 1 s and then scales for 6 s at a constant rate, 7 s in
			// all.
			topAnimation.setDuration(6000);
			topAnimation.setStartOffset(1000);
			topAnimation.setInterpolator(new LinearInterpolator());
			video_image.startAnimation(topAnimation);
		}
	}

	/** 底部布局的显示与隐藏 type = 8为隐藏 =0为显示 */
	private void bottomLayoutAnimation(final int type) {
		// Acts as a lock: it is cleared when a slide starts and set again in onAnimationEnd, so
		// calls made during a running slide are dropped.
		if (isAnimation) {
			TranslateAnimation animation = null;
			float hight = bottom_layout.getHeight();
			// Type 0 matches View.VISIBLE and type 8 matches View.GONE, which is why the second
			// branch compares against View.GONE.
			if (type == 0) {
				if (bottom_layout.getVisibility() == View.GONE) {
					// Slides in from one panel height below its place; it becomes visible as the
					// slide starts.
					animation = new TranslateAnimation(0, 0, hight, 0);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							bottom_layout.setVisibility(View.VISIBLE);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isAnimation = true;
						}
					});
				}
			} else if (type == View.GONE) {
				if (bottom_layout.getVisibility() == View.VISIBLE) {
					// A translate animation does not move the layout, so the panel is set GONE
					// only once the slide down has ended.
					animation = new TranslateAnimation(0, 0, 0, hight);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							isAnimation = true;
							bottom_layout.setVisibility(View.GONE);
						}
					});
				}

			}
			if (animation != null) {
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setDuration(400);
				isAnimation = false;
				bottom_layout.startAnimation(animation);
			}
		}
	}

	public void onEventMainThread(String data) {
		// Only this exact string opens the popup; confirming it launches UserInfoFragment in
		// FragmentContainerActivity.
		if (data.equals("77528")) {
			BottomPopWindow.getInstans().showPopup(this, base_layout, base_layout.getId(), getString(R.string.no_user), new BottomPopWindow.OnConfirmListener() {

				@Override
				public void onConfirm(int layoutId) {
					FragmentContainerActivity.launch(VideoDetailsActivity2.this, UserInfoFragment.class, null);
				}

				@Override
				public void onCancel(int layoutId) {

				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops EventBus from delivering to this destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_fanhui:
			finish();
			break;
		// These three ids map to the share types WX, PYQ and WB.
		case R.id.iv_wx:
			share(1);
			break;
		case R.id.iv_pyq:
			share(2);
			break;
		case R.id.iv_wb:
			share(3);
			break;
		case R.id.bt_collect:
			favorite();
			break;
		case R.id.bt_down:
			// Download starts only when a video is selected and the network check for playing
			// passes; the user id is passed along.
			boolean playOrNet = SettingUtils.checkNetworkOnPlaying(this);
			if (JBHPreferenceUtil.isNotNull(videoBean) && playOrNet) {
				Tools.getInstance(this).download(videoBean, this, id);
			}
			break;
		case R.id.comment_layout:
			Intent intent = new Intent(this, MoreCommentActivity.class);
			intent.putExtra("video", videoBean);
			startActivity(intent);
			break;
		case R.id.bt_praise:
			praise();
			break;
		case R.id.bt_share:
			// The stored language picks the share screen: Simplified Chinese opens ShareActivity,
			// English opens AbroadShareActivity, and any other value does nothing.
			if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(JBHPreferenceUtil.getUserLanguage(this))) {
				Intent shareIntent = new Intent();
				shareIntent.setClass(this, ShareActivity.class);
				shareIntent.putExtra("videoBean", videoBean);
				startActivity(shareIntent);
			} else if (Locale.ENGLISH.getLanguage().equals(JBHPreferenceUtil.getUserLanguage(this))) {
				Intent shareIntent = new Intent();
				shareIntent.setClass(this, AbroadShareActivity.class);
				shareIntent.putExtra("videoBean", videoBean);
				startActivity(shareIntent);
			}
			break;
		case R.id.bt_comment:
			// The panel slides away while the comment screen is open; request code 10 lets
			// onActivityResult refresh the count and slide it back.
			bottomLayoutAnimation(View.GONE);
			Intent comment_intent = new Intent(this, SendCommentViewActivity.class);
			comment_intent.putExtra("video", videoBean);
			startActivityForResult(comment_intent, 10);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.bt_ballute:
			if (videoBean != null) {

			}
			break;
		case R.id.bt_play:
			Tools.getInstance(this).NoCheckNetwork(this, videoBean, false, false);
			break;
		case R.id.bt_play3d:
			// The 3D button differs from the plain play button only in passing true as the first
			// flag.
			Tools.getInstance(this).NoCheckNetwork(this, videoBean, true, false);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to ShareUtil first, whatever the request code.
		ShareUtil.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10) {
			requestComment(0);
			bottomLayoutAnimation(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so that a language chosen on another screen takes effect on return.
		checkLanguage();
	}

	private void share(int type) {
		if (videoBean != null) {
			ShareParams sp = new ShareParams();
			sp.title = videoBean.getTitle();
			// The %s placeholder in the share text is replaced by the video title.
			sp.content = String.format(getString(R.string.share_link_desc), videoBean.getTitle());
			// The share link is the share base URL with the video id appended, e.g. id 42 gives
			// the base followed by 42.
			sp.url = JBHRequestService.getShareUrl(this) + videoBean.getId();
			sp.imagePath = videoBean.getImg();
			switch (type) {
			case WX:
				ShareUtil.shareWX(this, sp);
				break;
			case PYQ:
				ShareUtil.shareWXMoments(this, sp);
				break;
			case WB:
				ShareUtil.shareWeibo(this, sp);
				break;
			}

		}
	}

	private int pageNumber;

	/**
	 * Extra names under which callers pass the video list and the start index.
	 */
	public static final String KEY = "key";
	public static final String POSITION = "position";
	private static final int BIG = 1;
	private static final int SMALL = 2;
	/**
	 * These strings form the middle part of the preference keys built by saveDate and getDate.
	 */
	private static final String ISFAVORITE = "isfavorite";
	private static final String ISLIKE = "isliked";

	private static final int WX = 1;
	private static final int PYQ = 2;
	private static final int WB = 3;
	/**
	 * Like and favorite state of the current video, reloaded in setViewPagerView and flipped by
	 * the request handlers.
	 */
	private boolean isLiked, isfavorite;

	private ImageButton bt_collect, bt_down, bt_praise, bt_comment, bt_share, bt_ballute;

	/**
	 * Creates a new location manager on each call and copies every non-null fix into the
	 * application's latitude and longitude; failures are ignored.
	 */
	public void startLocation() {
		if (mRequestService == null) {
			mRequestService = JBHRequestService.newInstance(this);
		}
		if (mApp == null) {
			mApp = (JBHApplication) getApplication();
		}
		final JBHMapLocationManager mJBHMapLocationManager = new JBHMapLocationManager();
		mJBHMapLocationManager.startLocation();
		mJBHMapLocationManager.setOnLocationChangedlistener(new JBHMapLocationChangedListner() {
			@Override
			public void onNewLocation(Location location) {
				if (location != null) {
					mApp.latitude = location.getLatitude();
					mApp.longitude = location.getLongitude();
				}
			}

			@Override
			public void onLocationFailed() {
			}
		});
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
	}

	private void saveDate(String type, int id, boolean is) {
		SharedPreferences spf = getSharedPreferences("video", MODE_PRIVATE);
		// The key joins user id, type and video id, so user 7 liking video 42 writes "7isliked42";
		// commit writes synchronously.
		spf.edit().putBoolean(this.id + type + id, is).commit();
	}

	private boolean getDate(String type, int id) {
		SharedPreferences spf = getSharedPreferences("video", MODE_PRIVATE);
		boolean isData = false;
		// Default used when the key was never written, taken from the current video bean.
		if (type.equals(ISLIKE)) {
			isData = videoBean.isLiked();
		} else {
			isData = videoBean.isFavorited();
		}
		return spf.getBoolean(this.id + type + id, isData);
	}

	private void checkLanguage() {
		String language = JBHPreferenceUtil.getUserLanguage(this);
		Resources resourse = getResources();
		Configuration config = resourse.getConfiguration();
		// Any language that is not "zh" (ignoring case) falls back to English.
		if (language.equalsIgnoreCase("zh")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else {
			config.locale = Locale.ENGLISH;
		}
		// Also changes the process default locale so that later formatting follows the chosen
		// language.
		Locale.setDefault(config.locale);
		DisplayMetrics dm = resourse.getDisplayMetrics();
		getBaseContext().getResources().updateConfiguration(config, dm);
	}
}
