/*
 * Shows the current user's favorite videos as a paged swipe list: a swipe deletes one favorite,
 * and an edit mode with checkboxes deletes a batch. Each resume sets index to 1 and isClear, then
 * calls reqList to reload. Scrolling to the bottom increments index and appends the next page.
 * Every successful delete records each removed video id as not favorite in SharedPreferences, then
 * reloads from page 1. The edit-mode flags isShowCheckBox and isQuan, the selection count, delList
 * and ids are shared between the click handlers, the delete requests and the list responses.
 */
package com.qualerex.dcyy.ui.fragments.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.ThumbImageBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoFavoriteBean;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.bean.response.VideoFavoriteListResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.common.utils.JBHLogger;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.BaseDelListFragment;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.adapters.FavoriteListAdapter;
import com.qualerex.dcyy.ui.view.BottomPopWindow;
import com.qualerex.dcyy.ui.view.SwipeMenu;
import com.qualerex.dcyy.ui.view.SwipeMenuCreator;
import com.qualerex.dcyy.ui.view.SwipeMenuItem;
import com.qualerex.dcyy.ui.view.SwipeMenuLayout;
import com.qualerex.dcyy.ui.view.SwipeMenuListView;

import java.util.ArrayList;

/**
 * 收藏列表
 */
public class FavoriteListFragment extends BaseDelListFragment implements
		View.OnClickListener {

	public static final JBHLogger logger = JBHLogger.getLogger(FavoriteListFragment.class);
	FavoriteListAdapter mAdapter;
	ArrayList<VideoFavoriteBean> mList;
	AlertDialog mDialog;
	Menu mMenu;
	/**
	 * True while the checkboxes are hidden, so the next call to isShowCheckBox() enters edit mode;
	 * false while edit mode is on.
	 */
	boolean isShowCheckBox = true;
	/**
	 * True when the select-all button will select every row; false after all rows are selected, so
	 * the next press clears them.
	 */
	private boolean isQuan = true;
	/**
	 * Selected beans gathered by updateDelList before a batch delete; cleared once the batch
	 * delete response arrives.
	 */
	private ArrayList<VideoFavoriteBean> delList = new ArrayList<VideoFavoriteBean>();
	private TextView menuText;
	private View menuView;
	/**
	 * Current user's id, read once in onCreate and used as the prefix of the preference keys
	 * written by saveDate.
	 */
	private int id;
	/**
	 * Last visible position and its screen y at the last page load, so an idle event at the same
	 * spot does not load the same page twice.
	 */
	private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
	/**
	 * 1-based page number sent by reqList; set to 1 for a reload and incremented for each further
	 * page.
	 */
	private int index = 1;
	private int size = 10;
	/**
	 * Number of selected rows shown in the delete button label, kept in step with each checkbox
	 * toggle.
	 */
	int count = 0;
	private static final String ISFAVORITE = "isfavorite";
	private UserDao userDao;

	/**
	 * Factory method to create a new instance of this fragment.
	 * 
	 * @return A new instance of fragment FavoriteListFragment.
	 */
	public static FavoriteListFragment newInstance() {
		FavoriteListFragment fragment = new FavoriteListFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public FavoriteListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
		SettingUtils.checkNetworkOnPlaying3(getActivity());
		setHasOptionsMenu(true);
		userDao = new UserDao(getActivity());
		// The id is read here once, so saveDate keys stay tied to the user who was current when
		// the fragment was created.
		id = userDao.queryCurrentUser().getId();
	}

	@Override
	protected String getTitle() {
		return getString(R.string.str_favorite);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initAdapter() {
		mList = new ArrayList<VideoFavoriteBean>();
		mSwipeMenuListView.setAdapter(mAdapter = new FavoriteListAdapter(
				getActivity(), mList));
		// Each row's swipe menu has one red delete item, 90 dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle(R.string.str_delete);
				deleteItem.setTitleColor(0xFFffffff);
				deleteItem.setTitleSize(18);
				menu.addMenuItem(deleteItem);
			}
		};
		mSwipeMenuListView.setMenuCreator(creator);
		mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				VideoFavoriteBean bean = mList.get(position);
				// The swipe position indexes mList directly, and the chosen bean goes to the
				// single-delete confirmation.
				showDialog(bean);
			}
		});
		mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				// With the edit bar hidden, a tap plays the video if the network check allows it;
				// with the bar shown, the tap toggles that row's selection.
				if (relativeLayout.getVisibility() == View.GONE) {
					boolean playOrNet = SettingUtils.checkNetworkOnPlaying3(getActivity());
					VideoFavoriteBean bean = (VideoFavoriteBean) adapterView.getAdapter().getItem(position);
					if (playOrNet)
						playVideo(bean.getVideo());
				} else {
					int firstVisiblePosition = mSwipeMenuListView.getFirstVisiblePosition();
					// getChildAt takes an index among the visible children, so the first visible
					// position is subtracted; e.g. position 12 with first visible 10 gives child
					// 2.
					SwipeMenuLayout swipeView = (SwipeMenuLayout) mSwipeMenuListView.getChildAt(position - firstVisiblePosition);
					FavoriteListAdapter.ViewHolder holder = (FavoriteListAdapter.ViewHolder) swipeView.getContentView().getTag();
					VideoFavoriteBean bean = (VideoFavoriteBean) adapterView.getAdapter().getItem(position);
					// The checkbox flips from the bean's own state, then the bean copies the
					// checkbox, so view and data agree.
					holder.checkBox.setChecked(!bean.isSelected());
					bean.setSelected(holder.checkBox.isChecked());
					if (holder.checkBox.isChecked()) {
						count = count + 1;
					} else {
						count = count - 1;
					}
					// Once every row is selected, the button offers to cancel and isQuan becomes
					// false; e.g. 10 rows with count 10.
					if (count == mList.size()) {
						tv_quan.setText(getString(R.string.str_cancel_check));
						isQuan = false;
					} else {
						tv_quan.setText(getString(R.string.str_select_all));
						isQuan = true;
					}
					tv_delete.setText(getString(R.string.str_delete) + "(" + count + ")");
				}
			}
		});
		mSwipeMenuListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 判断滚动到底部
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// The list has reached the bottom when the last visible position is the last
					// item.
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						View v = view.getChildAt(view.getChildCount() - 1);
						int[] location = new int[2];
						v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标，注意这个值是要从屏幕顶端算起，也就是包括了通知栏的高度
						int y = location[1];
						// A next page is loaded only when the list holds at least one full page;
						// e.g. with 7 rows and size 10 nothing is requested.
						if (mList != null && mList.size() >= size) {
							// Loads the next page when the last visible position or its screen y
							// differs from the last load, so a second idle event at the same spot
							// does not request the same page again.
							if (view.getLastVisiblePosition() != getLastVisiblePosition || lastVisiblePositionY != y) {
								getLastVisiblePosition = view.getLastVisiblePosition();
								lastVisiblePositionY = y;
								// The adapter is told isVisible(true) before the request;
								// onResponse sets it back to false.
								mAdapter.isVisible(true);
								index++;
								// isClear false makes the response append the page rather than
								// replace the rows.
								isClear = false;
								reqList();
								// Returning here keeps the stored position and y, which the reset
								// below would otherwise clear.
								return;
							} else if (view.getLastVisiblePosition() == getLastVisiblePosition  && lastVisiblePositionY == y) {
							}
							
						}
					}
					// Any other idle state clears the stored spot, so the next arrival at the
					// bottom can load again.
					getLastVisiblePosition = 0;
					lastVisiblePositionY = 0;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		tv_quan.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// back key leaves edit mode
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.setOnKeyListener(backlistener);
	}

	/**
	 * Back is consumed only while edit mode is on, where it leaves edit mode; otherwise false lets
	 * normal back handling run.
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean ret = false;
			if( event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ){
				if (!isShowCheckBox){
					isShowCheckBox();	
					ret = true;
				}
			}
			return ret;
		}
	};

	/**
	 * The list request asks for one thumbnail size, 180 by 150.
	 */
	public ArrayList<ThumbImageBean> getThumbArray() {
		ArrayList<ThumbImageBean> list = new ArrayList<ThumbImageBean>();
		list.add(new ThumbImageBean(180, 150));
		return list;
	}

	@Override
	protected void reqList() {
		int pageIndex = index;
		int pageSize = size;
		mRequestService.createVideoFavoriteListRequest(getActivity(),
				pageIndex, pageSize, getThumbArray(),
				new JBHResponseListener<VideoFavoriteListResponse>() {

					@Override
					public void onResponse(VideoFavoriteListResponse response) {
						// The progress dialog is dismissed on every response, including the
						// reloads started after a delete.
						dismissProgressDialog();
						mAdapter.isVisible(false);
						// On a reload from page 1, the old rows are dropped before the new page is
						// added.
						if (isClear) {
							mList.clear();
							mAdapter.notifyDataSetChanged();
						}
						// isAdded() keeps the views from being updated after the fragment has left
						// its activity.
						if (response.isSuccess() && isAdded()) {
							if (response.getList() != null && response.getList().size() > 0) {
								mList.addAll(response.getList());
							} else {
								// An empty page beyond the first means the end was reached; an
								// empty first page instead leads to the empty prompt below.
								if (index > 1) {
									showToast(getString(R.string.baseDelListFragment_no_more));
								}
							}
							// A non-empty list shows the edit menu; an empty one hides the menu
							// and the edit bar and shows the empty-favorites text.
							if (mList != null &&  mList.size() > 0) {
								promptlanguage.setVisibility(View.GONE);
								showEditMenu(mMenu);
							}else{
								hiddenEditMenu(mMenu);
								relativeLayout.setVisibility(View.GONE);
								promptlanguage.setVisibility(View.VISIBLE);
								promptlanguage.setText(getString(R.string.baseDelListFragment_favorite_empty));
							}
							if (JBHPreferenceUtil
									.isNotNull(layout_network_error)) {
								layout_network_error.setVisibility(View.GONE);

							}
							// Reloaded beans replace the old ones, so the selection count
							// starts again from zero; an appended page keeps it.
							if (isClear) {
								count = 0;
							}
							tv_delete.setText(getString(R.string.str_delete)
									+ "(" + count + ")");
							mAdapter.notifyDataSetChanged();
							onSuccess();
						}
					}

					@Override
					public void onError(JBHError error) {
						// An error code of 0 shows the network-error layout and hides the edit
						// menu.
						if (error.getErrorCode() == 0) {
							if (JBHPreferenceUtil
									.isNotNull(layout_network_error)) {
								layout_network_error.setVisibility(View.VISIBLE);
								hiddenEditMenu(mMenu);
							}
						}
						onFailed();
						dismissProgressDialog();
						handleError(error);
					}
				});

	}

	boolean isClear = false;
	String ids = "";

	/**
	 * Sends the ids string built by deleteRecords; on success each id is saved as not favorite,
	 * then the list reloads from page 1.
	 */
	public void reqFavoriteDelList() {
		showProgressDialog(getString(R.string.settingFragment_deleting));
		mRequestService.createFavoriteDellistRequest(getActivity(), ids,
				new JBHResponseListener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
						if (response.isSuccess()) {
							// ids is comma-joined, so "5,9" splits into 5 and 9, and each becomes
							// one saveDate call.
							String[] id = ids.split(",");
							for (int i = 0; i < id.length; i++) {
								saveDate(Long.parseLong(id[i]));
							}
							if (JBHPreferenceUtil
									.isNotNull(layout_network_error)) {
								layout_network_error.setVisibility(View.GONE);
							}
							// ids is emptied so the next batch starts fresh; the reload's response
							// dismisses the progress dialog.
							ids = "";
							isClear = true;
							index = 1;
							reqList();
						} else {
							// Without success no reload runs, so the dialog is dismissed here.
							dismissProgressDialog();
						}
						// delList is cleared in both outcomes; the next delete press rebuilds it
						// from the selected beans.
						delList.clear();
					}

					@Override
					public void onError(JBHError error) {
						if (error.getErrorCode() == 0) {

							if (JBHPreferenceUtil
									.isNotNull(layout_network_error)) {
								layout_network_error.setVisibility(View.VISIBLE);
							}
						}
						dismissProgressDialog();
						handleError(error);
					}
				});

	}

	/**
	 * 取消收藏弹窗
	 * 
	 * @param video
	 */
	public void showDialog(final VideoFavoriteBean video) {
		// A null video means a batch delete of the selected rows; otherwise only that favorite is
		// removed.
		BottomPopWindow.getInstans().showPopup(getActivity(), v, v.getId(),
				getString(R.string.favoriteListFragment_sure_cancel_favorite),
				new BottomPopWindow.OnConfirmListener() {
					@Override
					public void onConfirm(int viewID) {
						if (video != null) {
							reqDelete(video);
						} else {
							// deleteRecords must run first so that ids holds the current selection
							// before the request is sent.
							deleteRecords();
							reqFavoriteDelList();
						}
					}

					@Override
					public void onCancel(int viewID) {

					}
				});

	}

	/**
	 * Removes one favorite by its video id, then reloads from page 1 and records the id as not
	 * favorite.
	 */
	public void reqDelete(final VideoFavoriteBean video) {
		showProgressDialog(getString(R.string.settingFragment_deleting));
		mRequestService.createFavoriteRequest(getActivity(), video.getVideo()
				.getId(), true, new JBHResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				// On success the progress dialog stays up and is dismissed by the reload's response.
				if (response.isSuccess()) {
					isClear = true;
					index = 1;
					reqList();
					saveDate(video.getVideo().getId());
					if (JBHPreferenceUtil.isNotNull(layout_network_error)) {
						layout_network_error.setVisibility(View.GONE);
					}
				} else {
					dismissProgressDialog();
				}
			}

			@Override
			public void onError(JBHError error) {
				if (error.getErrorCode() == 0) {

					if (JBHPreferenceUtil.isNotNull(layout_network_error)) {
						layout_network_error.setVisibility(View.VISIBLE);

					}
				}
				dismissProgressDialog();
				handleError(error);
			}
		});
	}

	/**
	 * 保存取消收藏的数据
	 * 
	 * @param videoId
	 */
	private void saveDate(long videoId) {
		// Keys are user id, the constant and video id joined; e.g. user 3 and video 42 give
		// "3isfavorite42", stored as false.
		SharedPreferences spf = getActivity().getSharedPreferences("video",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = spf.edit();
		edit.putBoolean(id + ISFAVORITE + videoId, false).commit();
	}

	/**
	 * The player gets every video in mList and, as currentIndex, the tapped video's place in that
	 * list.
	 */
	public void playVideo(VideoBean video) {
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		for (VideoFavoriteBean bean : mList) {
			list.add(bean.getVideo());
		}
		LibraryUtil.initData(getActivity(), "QualeRex");
		Config.saveDefaultOrientation(getActivity().getWindow());
		Config.instance().getString("info.uniqueIdentifier");
		Intent intentVideo = new Intent();
		intentVideo.setClass(getActivity(),JPlayVideoActivity.class);
		// The same external-storage path is passed as mediaFile for every video.
		String mediaPath = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
		intentVideo.putExtra("mediaFile", mediaPath);
		intentVideo.putExtra("videoList", list);
		intentVideo.putExtra("currentIndex", list.indexOf(video));
		startActivity(intentVideo);
	}

	/**
	 * Converts density-independent pixels to pixels and truncates; e.g. 90 dp at density 2.0 gives
	 * 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * CLEAR_TOP opens the login screen, then finishAll closes the app's activities when the host
	 * is a BaseActivity.
	 */
	@Override
	public void toLoginPage() {
		Intent intent = new Intent();
		intent.setAction("com.qualerex.dcyy.login");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
		if (getActivity() instanceof BaseActivity) {
			BaseActivity act = (BaseActivity) getActivity();
			act.finishAll();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no logged-in user, the dialog offers login; confirming deletes all stored users and
		// opens the login screen.
		if (mCurrentUser == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.browseHistoryFragment_log_now);
			builder.setTitle(R.string.str_dialog_title);
			builder.setPositiveButton(R.string.str_determine,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							UserDao userDao = new UserDao(getActivity());
							userDao.deleteAll();
							toLoginPage();
						}
					});
			builder.setNegativeButton(R.string.str_cancel, null);
			builder.setCancelable(false);
			mDialog = builder.create();
			mDialog.setCanceledOnTouchOutside(false);
			builder.show();
		} else {
			// Each resume reloads page 1 and replaces the rows, which also resets count to zero in
			// the response.
			showProgressDialog("");
			isClear = true;
			index = 1;
			reqList();
		}
		checkLanguage();
	}

	/**
	 * 全选 、 取消全选
	 */
	public void isQuan() {
		if (isQuan) {
			// With an empty list, select-all does nothing and isQuan stays true.
			if (mList.size() > 0) {
				tv_quan.setText(getString(R.string.java_history_select_null));
				for (int i = 0; i < mList.size(); i++) {
					VideoFavoriteBean bean = mList.get(i);
					bean.setSelected(isQuan);
				}
				count = mList.size();
				tv_delete.setText(getString(R.string.str_delete) + "("
						+ mList.size() + ")");
				isQuan = false;
			}
		} else {
			tv_quan.setText(getString(R.string.str_select_all));
			for (int i = 0; i < mList.size(); i++) {
				VideoFavoriteBean bean = mList.get(i);
				bean.setSelected(isQuan);
			}
			count = 0;
			tv_delete.setText(getString(R.string.str_delete) + "(" + count
					+ ")");
			isQuan = true;
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_quan:// 是否是全选
			isQuan();
			break;
		case R.id.tv_delete:// 删除
			// delList is rebuilt from the selected beans, and the confirmation appears only when
			// at least one is selected.
			updateDelList();
			if (delList.size() != 0) {
				showDialog(null);
			}
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is kept so the list responses can show or hide the edit action.
		mMenu = menu;
		inflater.inflate(R.menu.menu_image_edit, menu);
		MenuItem item = menu.findItem(R.id.action_edit);
		menuView = item.getActionView();
		menuText = (TextView) menuView.findViewById(R.id.menu_text);
		menuText.setText(getString(R.string.str_edit));
		menuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				isShowCheckBox();
			}
		});
	}

	/**
	 * Enters or leaves edit mode, showing or hiding the checkboxes and the bottom bar with
	 * select-all and delete.
	 */
	public void isShowCheckBox() {
		if (isShowCheckBox) {
			menuText.setText(getString(R.string.str_cancel));
			tv_delete.setText(getString(R.string.str_delete) + "(0)");
			mAdapter.isShowCheckBox(isShowCheckBox);
			// While isShowCheckBox is still true, the list gets setIsShow(false); leaving edit
			// mode passes true.
			mSwipeMenuListView.setIsShow(isShowCheckBox ? false : true);
			relativeLayout.setVisibility(View.VISIBLE);
			isShowCheckBox = false;

			setShowAnimation();
	
		} else {	
			// Leaving edit mode clears every selection and resets isQuan and count, so a later
			// edit session starts from none selected.
			for (int i = 0; i < mList.size(); i++) {
				VideoFavoriteBean bean = mList.get(i);
				bean.setSelected(false);
			}
			isQuan = true;
			count = 0;
			mSwipeMenuListView.setIsShow(isShowCheckBox ? false : true);
			tv_quan.setText(getString(R.string.str_select_all));
			menuText.setText(getString(R.string.str_edit));
			mAdapter.isShowCheckBox(isShowCheckBox);
			relativeLayout.setVisibility(View.GONE);
			isShowCheckBox = true;
		}
	}

	/**
	 * Collects the selected beans, in list order, into delList for the batch delete.
	 */
	public void updateDelList() {
		if (mList.size() != 0) {
			delList.clear();
			for (int i = 0; i < mList.size(); i++) {
				VideoFavoriteBean bean = mList.get(i);
				if (bean.isSelected()) {
					delList.add(bean);
				}
			}
		}
	}

	/**
	 * Joins the selected video ids with commas and strips the last one; e.g. 5 and 9 give "5,9,"
	 * then "5,9". With nothing selected, ids is returned unchanged.
	 */
	public String deleteRecords() {
		if (delList.size() > 0) {
			// drop ids left over from a failed earlier request
			ids = "";
			for (int i = 0; i < delList.size(); i++) {
				ids += delList.get(i).getVideo().getId() + ",";
			}
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

}
