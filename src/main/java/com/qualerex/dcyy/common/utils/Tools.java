/*
 * Shared helper for the video screens, reached through getInstance, which stores the latest
 * Activity and request service in static fields that the other methods use. Most public entry
 * points first check login through the current UserDao user, then a network check from
 * SettingUtils, and only then start playback, downloads or server requests; guests get a login or
 * logout dialog instead. On a successful like or favorite, the flag on the passed VideoBean is
 * flipped and a titled message carrying one of the type codes below is posted to
 * VideoIndexFragment's handler.
 */
package com.qualerex.dcyy.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.aigestudio.downloader.utils.FileUtil;

import com.commonsware.cwac.anddown.AndDown;
import com.im360.Config;
import com.im360.util.LibraryUtil;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.JBHError;
import com.qualerex.dcyy.common.bean.entity.User;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.bean.response.BaseResponse;
import com.qualerex.dcyy.common.dao.UserDao;
import com.qualerex.dcyy.common.dao.VideoCacheDao;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.netservice.JBHResponseListener;
import com.qualerex.dcyy.services.DownloadHelper;
import com.qualerex.dcyy.share.PlatformActionListener;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.ui.activitis.BaseActivity;
import com.qualerex.dcyy.ui.activitis.FragmentContainerActivity;
import com.qualerex.dcyy.ui.activitys.JPlayVideoActivity;
import com.qualerex.dcyy.ui.fragments.setting.adapters.SettingUtils;
import com.qualerex.dcyy.ui.fragments.video.SearchVideoFragment;
import com.qualerex.dcyy.ui.fragments.video.VideoCommentFragment;
import com.qualerex.dcyy.ui.fragments.video.VideoIndexFragment;
import com.qualerex.dcyy.utils.IMUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Provide some general functions
 */
public class Tools {

	/**
	 * Set on every getInstance call, so it holds the Activity passed last and lets go of the one
	 * before.
	 */
	private static Activity context;
	/**
	 * Download definition level; starts at 2 and is overwritten by download from the screen size
	 * before each cache entry is built.
	 */
	private int definitionType_super = 2;
	/**
	 * Kept between calls so that a second showMenuPop while the menu is open closes it instead of
	 * opening another one.
	 */
	private PopupWindow popupWindow = null;
	/**
	 * Set by share so that onActivityResult can forward results to the share dialog opened last;
	 * it stays null until share runs.
	 */
	private static PlatformActionListener.ShareDialog mShareDialog;

	/**
	 * Single shared instance; it is created only inside getInstance, and the instance itself holds
	 * no per-Activity state.
	 */
	public static Tools tools;

	/**
	 * Values for the "type" key in messages sent to VideoIndexFragment's handler, each paired with
	 * a "title" string.
	 */
	public static final int LIKE = 2378;
	public static final int NOLIKE = 54088;
	public static final int COLLECT = 77528;
	public static final int NOCOLLECT = 88888;
	public static final int PLAY = 57124;
	/**
	 * Rebuilt for the passed Activity on every getInstance call, so requests use the latest
	 * caller.
	 */
	private static JBHRequestService mRequestService;

	private Tools(Activity con) {
		// Writes the static field through this, so it is shared by every caller and not owned by
		// this instance.
		this.context = con;
	}

	/**
	 * The instance is created once, but the Activity and the request service are taken from every
	 * call.
	 */
	public static Tools getInstance(Activity con) {
		if (tools == null) {
			tools = new Tools(con);
		}
		// Done outside the null check so a later Activity replaces the earlier one even though the
		// instance is reused.
		context = con;

		mRequestService = JBHRequestService.newInstance(con);
		return tools;
	}

	/**
	 * Play a single video if the user is logged in and the network allows it
	 * 
	 * @param context
	 * @param video
	 */
	public void checkNetwork(Context context, VideoBean video, boolean is3D, boolean isLoop3D) {
		// Guests are offered a logout-to-splash dialog here, while the list overload offers the
		// login dialog.
		if (isUser()) {
			boolean playOrNet = SettingUtils.checkNetworkOnPlaying(context);
			if (playOrNet) {
				playVideo(video, is3D, isLoop3D);
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("title", video.getTitle());
				bundle.putInt("type", PLAY);
				message.setData(bundle);
				// The PLAY message is posted only after the player Activity has been started, and
				// only when the network check passed.
				VideoIndexFragment.getInstance().handler.sendMessage(message);
			}
		} else {
			exitAppDialog(context);
		}
	}

	/**
	 * Logged in means UserDao returns a current user row; no token or server check is made here.
	 */
	public boolean isUser() {
		UserDao userDao = new UserDao(context);
		User user = userDao.queryCurrentUser();
		return user != null;
	}

	/*
	* Local Video
	* */
	public void NoCheckNetwork(Context context, VideoBean video, boolean is3D, boolean isLoop3D) {
		// No login check: a video plays when a downloaded copy exists or when the relaxed network
		// check passes, so offline local videos still play.
		boolean playOrNet = SettingUtils.checkNetworkOnPlaying3(context);
		boolean isLocal = checkLocalVideo(context, video);
		if(isLocal||playOrNet) {
			playVideo(video, is3D, isLoop3D);
		}
	}
	//Check local video
	public static boolean checkLocalVideo(Context context,VideoBean videoBean){
		// Returns false for a null bean, for a missing cache row, or for a row whose status is not
		// 1.
		boolean isLocal = false;
		if(videoBean != null){
			VideoCacheBean cacheBean = VideoCacheBean.getVideoCacheBean(videoBean);
			VideoCacheDao dao = new VideoCacheDao(context);
			VideoCacheBean temp = dao.queryById(Long.valueOf(cacheBean.getVideoId()));
			// Even a finished cache row counts only if its file is still on disk under
			// JBHConfig.DownLoad_Path.
			if(temp != null && temp.getStatus() == 1){
				String videofileName = temp.getFileName();
				String filePath = JBHConfig.DownLoad_Path  + "/" +videofileName;
				File  file = new File(filePath);
				if(file.exists()){
					isLocal = true;
				}else{
					isLocal = false;
				}
			}else{
				isLocal = false;
			}
		}
		return isLocal;
	}
	/**
	 * Play a list of videos if the user is logged in and the network allows it
	 * 
	 * @param list
	 */
	public void checkNetwork(Context context, ArrayList<VideoBean> list, boolean is3D, boolean isLoop3D) {
		if (isUser()) {
			boolean playOrNet = SettingUtils.checkNetworkOnPlaying(context);
			if (playOrNet) {
				playVideo(list, is3D, isLoop3D);
			}
		} else {
			// Guests get the login prompt rather than the logout dialog used by the single-video
			// overload.
			showDialog(context);
		}
	}

	/**
	 * search video
	 * 
	 * @param con
	 */
	public void toSearchVideoPage(Context con) {
		if (isUser()) {
			FragmentContainerActivity.launch(con, SearchVideoFragment.class, null);
		} else {
			showDialog(con);
		}
	}

	/**
	 * Forwards Activity results to the last share dialog, which needs them to finish a share flow;
	 * does nothing before any share.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != mShareDialog) {
			mShareDialog.onActivityResult(requestCode, resultCode, data);
		}

	}

	/**
	 * Reminder off.
	 * 
	 * @param context
	 */
	private void exitAppDialog(Context context) {
		// Confirming logs the user out through exitLogin; cancelling or touching outside only
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.java_visitors_can_only_watch);
		builder.setTitle(R.string.str_dialog_title);
		builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitLogin();
			}
		});
		builder.setNegativeButton(R.string.str_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Cancel the login
	 */
	private void exitLogin() {
		// The token and user rows are removed before the splash screen opens, so isUser returns
		// false from then on.
		JBHPreferenceUtil.clearUserToken(context);
		new UserDao(context).deleteAll();
		ActivityUtils.launchSplash(context);
	}

	/**
	 * play single video
	 * 
	 * @param video
	 * @param is3D
	 * @param isLoop3D
	 */
	private void playVideo(VideoBean video, boolean is3D, boolean isLoop3D) {
		// The player library is set up and the window orientation saved before the player Activity
		// starts.
		LibraryUtil.initData(context, "QualeRex");
		Config.saveDefaultOrientation(context.getWindow());
		Config.instance().getString("info.uniqueIdentifier");
		Intent intentVideo = new Intent();
		intentVideo.setClass(context, JPlayVideoActivity.class);
		String mediaFilePath = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
		// Every launch passes this same fixed path under external storage, whichever video is
		// played.
		intentVideo.putExtra("mediaFile", mediaFilePath);
		ArrayList<VideoBean> list = new ArrayList<VideoBean>();
		list.add(video);
		intentVideo.putExtra("videoList", list);
		// With a one-item list this index is always 0.
		intentVideo.putExtra("currentIndex", list.indexOf(video));
		intentVideo.putExtra("isLoop3D", isLoop3D);
		intentVideo.putExtra("is3D", is3D);
		context.startActivity(intentVideo);
	}

	/**
	 * play multiple video
	 * 
	 * @param list
	 * @param is3D
	 * @param isLoop3D
	 */
	private void playVideo(ArrayList<VideoBean> list, boolean is3D, boolean isLoop3D) {
		// Throws on an empty list; the first element also sets the start index when not looping.
		VideoBean video = list.get(0);
		LibraryUtil.initData(context, "QualeRex");
		Config.saveDefaultOrientation(context.getWindow());
		Config.instance().getString("info.uniqueIdentifier");
		Intent intentVideo = new Intent();
		intentVideo.setClass(context, JPlayVideoActivity.class);
		String mediaFilePath = Environment.getExternalStorageDirectory() + "/QualeRex/video.mp4";
		intentVideo.putExtra("mediaFile", mediaFilePath);
		intentVideo.putExtra("videoList", list);
		// Loop mode resumes at the position stored in preferences; otherwise playback starts at
		// index 0, since indexOf finds the first element at 0.
		if (isLoop3D) {
			intentVideo.putExtra("currentIndex", JBHPreferenceUtil.getLoop3DPosition(context));
		} else {
			intentVideo.putExtra("currentIndex", list.indexOf(video));
		}
		intentVideo.putExtra("isLoop3D", isLoop3D);
		intentVideo.putExtra("is3D", is3D);
		context.startActivity(intentVideo);
	}

	/**
	 * request history
	 * 
	 * @param video
	 */
	public void reqVideoLog(VideoBean video) {
		// Reports a view to the server; both callbacks are empty, so the result is not used and
		// errors are dropped.
		mRequestService.createVideoLogRequest(context, video.getId(), new JBHResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {

			}

			@Override
			public void onError(JBHError error) {

			}
		});
	}

	/**
	 * Show popwindow
	 * 
	 * @param mContext
	 * @param view
	 *            anchor
	 */
	public void showMenuPop(final Context mContext, View view, final VideoBean videoBean) {
		// Works as a toggle: a showing popup is dismissed and nothing else happens; otherwise a
		// new popup and view are built.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View baseView = LayoutInflater.from(mContext).inflate(R.layout.menu_video, null);
			// Measuring with unspecified specs gives the content a measured height before it is
			// shown, which the placement code below needs.
			baseView.measure(0, 0);
			popupWindow = new PopupWindow(mContext);

			// Favorite
			TextView favorite = (TextView) baseView.findViewById(R.id.favorite);
			favorite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isUser()) {
						// Shows a no-network dialog itself and returns false, so the request is
						// skipped and the menu still closes.
						boolean playOrNet = checkNetwork(mContext);
						if (playOrNet) {
							reqFavorite(videoBean);
						}
					} else {
						showDialog(mContext);
					}
					popupWindow.dismiss();
				}
			});

			// Like
			TextView like = (TextView) baseView.findViewById(R.id.like);
			like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isUser()) {
						boolean playOrNet = checkNetwork(mContext);
						if (playOrNet) {
							reqLike(videoBean);
						}
					} else {
						showDialog(mContext);
					}
					popupWindow.dismiss();
				}
			});

			// Comment
			baseView.findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isUser()) {
						boolean playOrNet = checkNetwork(mContext);
						if (playOrNet) {
							comment(videoBean);
						}
					} else {
						showDialog(mContext);
					}
					popupWindow.dismiss();
				}
			});

			// Share
			baseView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isUser()) {
						boolean playOrNet = checkNetwork(mContext);
						if (playOrNet) {
							share(mContext, videoBean);
						}
					} else {
						showDialog(mContext);
					}
					popupWindow.dismiss();
				}
			});

			// Download
			baseView.findViewById(R.id.down).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isUser()) {
						// No network check here because download runs its own; the user lookup
						// relies on isUser having just found a current user.
						download(videoBean, mContext, new UserDao(context).queryCurrentUser().getId());
					} else {
						showDialog(mContext);
					}
					popupWindow.dismiss();
				}
			});

			// Details
			baseView.findViewById(R.id.details).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Details need neither login nor network, since they come from the bean
					// already loaded.
					checkDetails(mContext, videoBean);
					popupWindow.dismiss();
				}
			});

			// Button labels reflect the bean's current state, so the same button either sets or
			// cancels the like or favorite.
			if (videoBean.isLiked()) {
				like.setText(context.getString(R.string.str_like_cancel));
			} else {
				like.setText(context.getString(R.string.str_like));
			}
			if (videoBean.isFavorited()) {
				favorite.setText(context.getString(R.string.str_favorite_cancel));
			} else {
				favorite.setText(context.getString(R.string.str_favorite));
			}

			popupWindow.setContentView(baseView);
			popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);

			int[] location = new int[2];
			view.getLocationOnScreen(location);

			int statusBarHeight = getStatusBarHeight(mContext);

			int x = location[0];
			int y = location[1];

			int popupHeight = popupWindow.getContentView().getMeasuredHeight();

			// The popup opens above the anchor when there is room over the status bar. Example: y
			// 800, popup 300, bar 60 gives 800 > 360, so it is drawn at y 500 with the down
			// background; with y 200 it drops below, at y 260, with the up background.
			if (y > popupHeight + statusBarHeight) {
				popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.menu_bg_down));
				// The horizontal offset is the anchor's x divided by 1.34 and cast to int; for x
				// 402 that is 300.
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) (x / 1.34), y - popupHeight);
			} else {
				popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.menu_bg_up));
				popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (int) (x / 1.34), y + statusBarHeight);
			}
		}

	}

	/**
	 * Get the height of the status bar
	 * 
	 * @param context
	 * @return
	 */
	private int getStatusBarHeight(Context context) {
		// Reads the platform's internal status_bar_height resource id by reflection; any failure
		// is logged and the height stays 0.
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		return statusBarHeight;
	}

	/**
	 * Show Details
	 * 
	 * @param context
	 * @param video
	 */
	private void checkDetails(Context context, VideoBean video) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AndDown andDown = new AndDown();
		String detail = video.getDetail();
		// Markdown is converted to HTML and then to styled text; a null or empty detail gives an
		// empty message.
		if (!TextUtils.isEmpty(detail)) {
			builder.setMessage(Html.fromHtml(andDown.markdownToHtml(detail)));
		} else {
			builder.setMessage("");
		}

		builder.setTitle(R.string.str_details);
		builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Collection request
	 */
	public void reqFavorite(final VideoBean videoBean) {
		// Sends the current favorited flag so the server can add or remove the favorite; the local
		// flag changes only on success.
		mRequestService.createFavoriteRequest(context, videoBean.getId(), videoBean.isFavorited(), new JBHResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("title", videoBean.getTitle());
				if (response.isSuccess()) {
					// The flag is flipped before it is read, so the toast and message type
					// describe the new state; on failure nothing is shown or posted.
					videoBean.setFavorited(!videoBean.isFavorited());
					if (videoBean.isFavorited()) {
						bundle.putInt("type", COLLECT);
						showToast(R.string.video_collect);
					} else {
						bundle.putInt("type", NOCOLLECT);
						showToast(R.string.video_collect_cancel);
					}
					message.setData(bundle);
					VideoIndexFragment.getInstance().handler.sendMessage(message);
				}
			}

			@Override
			public void onError(JBHError error) {

			}
		});
	}

	/**
	 * Share work
	 * 
	 * @param context
	 * @param video
	 */
	private void share(final Context context, final VideoBean video) {
		ShareParams sp = new ShareParams();
		sp.title = video.getTitle();
		sp.content = String.format(context.getString(R.string.share_link_desc), video.getTitle());
		// The share link is the server's share base URL followed by the video id.
		sp.url = JBHRequestService.getShareUrl(context) + video.getId();
		sp.imagePath = video.getImageUrl();
		final PlatformActionListener.ShareDialog shareDialog = new PlatformActionListener.ShareDialog(context, sp);
		// Kept so that onActivityResult can reach this dialog.
		mShareDialog = shareDialog;
		shareDialog.show();

		shareDialog.setOnShareItemClickListener(new PlatformActionListener.ShareDialog.OnShareItemClickListener() {
			@Override
			public void onShareItemClick(int action) {
				// Every platform the user picks is reported to the server; the response and errors
				// are ignored.
				mRequestService.createShareRequest(context, video.getId(), new JBHResponseListener<BaseResponse>() {

					@Override
					public void onResponse(BaseResponse response) {
					}

					@Override
					public void onError(JBHError error) {
					}
				});
			}

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	/**
	 * Format time
	 * 
	 * @param createTime
	 * @return
	 */
	public String formaTime(String createTime) {
		String s = "";
		try {
			// Parses a yyyy-MM-dd date as local midnight; if parsing fails the exception is logged
			// and an empty string is returned.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Date old_date = df.parse(createTime);
			long old = old_date.getTime();
			long cha = System.currentTimeMillis() - old;
			long day = 24 * 60 * 60 * 1000;
			// Whole elapsed days, truncated. Example: 10 days gives 1 week (10 / 7), and 45 days
			// gives 1 month (45 / 30).
			int result = (int) (cha / day);
			if (result >= 0 && result < 7) {
				s = result + " " + context.getString(R.string.java_data_days_ago);
			} else if (result >= 7 && result < 30) {
				int weeks = result / 7;
				s = weeks + " " + context.getString(R.string.java_data_week_ago);
			} else {
				int months = result / 30;
				s = months + " " + context.getString(R.string.java_data_month_ago);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * download
	 * 
	 * @param video
	 */
	public void download(VideoBean video, Context mContext, int id) {
		// Applies the stored language first so that the toasts below use it.
		checkLanguage();
		boolean playOrNot = SettingUtils.checkNetworkOnPlaying(mContext);
		if (playOrNot) {
			if (FileUtil.isExternalStorageState()) {
				// mContext must be an Activity, because the screen size is read from its window
				// manager.
				Activity activity = (Activity) mContext;
				Display mDisplay = activity.getWindowManager().getDefaultDisplay();
				int widthPix = mDisplay.getWidth();
				int heightPix = mDisplay.getHeight();
				// Example: 720 x 1440 gives level 2, while 720 x 1280 gives level 1.
				if (widthPix >= 717 && heightPix >= 1434) {
					definitionType_super = 2;
				} else {
					definitionType_super = 1;
				}
				VideoCacheBean cacheBean = VideoCacheBean.getVideoCacheBean(video, definitionType_super);
				cacheBean.setUserId("" + id);
				VideoCacheDao dao = new VideoCacheDao(mContext);
				// Lookup by video id and user id, so each user can queue a given video once; a
				// repeat only shows a toast.
				VideoCacheBean temp = dao.queryById(Long.valueOf(cacheBean.getVideoId()), "" + id);
				if (temp != null) {
					showToast(R.string.download_video_exist);
				} else {
					// The cache row is stored before the download starts, so the duplicate check
					// and local lookup can find it.
					dao.add(cacheBean);
					DownloadHelper.startDownload(mContext, cacheBean);
					showToast(R.string.download_video_add);
				}
			} else {
				showToast(context.getString(R.string.memory_card_does_not_exist));
			}
		}
	}

	/**
	 * Comment work
	 */
	private void comment(VideoBean video) {
		// Opens the comment screen in the shared fragment container with arguments built from the
		// video.
		FragmentContainerActivity.launch(context, VideoCommentFragment.class, VideoCommentFragment.getFragmentArgs(video));
	}

	/**
	 * Reminder
	 * 
	 * @param context
	 */
	private void showDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.chatFragment_no_logged);
		builder.setTitle(R.string.chatFragment_hinting);
		builder.setPositiveButton(R.string.str_dialog_sure, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Implicit intent for the login action with CLEAR_TOP; the login screen is started
				// before the app's activities are finished.
				Intent i = new Intent();
				i.setAction("com.qualerex.dcyy.login");
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
				// Only BaseActivity subclasses can close the rest of the app; other contexts just
				// start the login screen.
				if (context instanceof BaseActivity) {
					BaseActivity baseActivity = (BaseActivity) context;
					baseActivity.finishAll();
				}
			}
		});
		builder.setNegativeButton(R.string.str_dialog_cancel, new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Like request
	 * 
	 * @param videoBean
	 */
	private void reqLike(final VideoBean videoBean) {
		// Like the favorite request: sends the current liked flag and flips it only when the
		// server reports success.
		mRequestService.createVideoLikeRequest(context, videoBean.getId(), videoBean.isLiked(), new JBHResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				if (response.isSuccess()) {
					videoBean.setLiked(!videoBean.isLiked());
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("title", videoBean.getTitle());
					if (videoBean.isLiked()) {
						bundle.putInt("type", LIKE);
						showToast(R.string.str_like);
					} else {
						bundle.putInt("type", NOLIKE);
						showToast(R.string.str_like_cancel);
					}
					message.setData(bundle);
					VideoIndexFragment.getInstance().handler.sendMessage(message);
				}
			}

			@Override
			public void onError(JBHError error) {
			}
		});
	}

	/**
	 * Long toast for plain text; skipped when no Activity has been stored.
	 */
	private void showToast(String msg) {
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Short toast for a string resource, shown through IMUtils.
	 */
	private void showToast(int msg) {
		if (context != null) {
			IMUtils.showToast(context, context.getText(msg), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Determine whether there is a network
	 * 
	 * @param context
	 * @return
	 */
	private boolean checkNetwork(Context context) {
		boolean result = true;
		// A type of -1 from getAPNType is treated as no network: an alert is shown and false is
		// returned.
		if (SettingUtils.getAPNType(context) == -1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(R.string.network_error);
			builder.setTitle(R.string.str_dialog_title);
			builder.setPositiveButton(R.string.str_dialog_sure, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setCancelable(true);
			builder.create();
			builder.show();

			result = false;
		}
		return result;
	}

	/**
	 * Check language
	 */
	public void checkLanguage() {
		// Set Language
		String language = JBHPreferenceUtil.getUserLanguage(context);
		Resources resourse = context.getResources();
		Configuration config = resourse.getConfiguration();
		// "zh" in any letter case selects Simplified Chinese; any other stored value selects
		// English.
		if (language.equalsIgnoreCase("zh")) {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		} else {
			config.locale = Locale.ENGLISH;
		}
		// Changes the JVM default locale and the base context's resources so that later string
		// lookups follow the chosen language.
		Locale.setDefault(config.locale);
		context.getBaseContext().getResources()
				.updateConfiguration(config, resourse.getDisplayMetrics());
	}
}
