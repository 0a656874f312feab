/*
 * Shows a share sheet over a blurred snapshot of the anchor view and sends each target icon to a
 * ShareUtil call for the given VideoBean. showPopWindow inflates and measures the layout on first
 * use through getBaseView, opens a new PopupWindow and slides bottom_layout up. The cancel button,
 * the blank area, the back key and every share action go through DismissPopWindow, which slides
 * the panel down and dismisses when the slide ends. onDismiss then notifies the caller's listener
 * and drops the views, context and bean, so the next show inflates again.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.VideoBean;
import com.qualerex.dcyy.common.netservice.JBHRequestService;
import com.qualerex.dcyy.common.utils.ShareUtil;
import com.qualerex.dcyy.share.ShareParams;
import com.qualerex.dcyy.ui.fragments.recommend.dialog.FastBlur;

/**分享框
 */
public class SharePopWindow implements OnClickListener, OnDismissListener {
	/**
	 * Codes passed from onClick to share to choose the ShareUtil call: shareWX, shareWXMoments and
	 * shareWeibo respectively.
	 */
	private static final int WX = 1;
	private static final int PYQ = 2;
	private static final int WB = 3;
	private static SharePopWindow sharePopWindow = null;
	private PopupWindow popupWindow;
	private Bitmap mBitmap;
	private int height;
	private LinearLayout bottom_layout;
	private LinearLayout blank_layout;
	/**
	 * False only while the slide-down is running, so another close request during it starts no
	 * further animation.
	 */
	private boolean isAnimation = true;

	private View shareView;
	private ImageView iv_wx;
	private ImageView iv_pyq;
	private ImageView iv_wb;
	private Button bt_cancel;
	/**
	 * Downscaled, blurred copy of the anchor snapshot, used as the window background.
	 */
	private Bitmap overlay;

	private Context context;
	private VideoBean videoBean;
	private OnSharePopwindowLisenter lisenter;

	private SharePopWindow() {

	};

	public static SharePopWindow getInstance() {

		if (sharePopWindow == null) {
			sharePopWindow = new SharePopWindow();
		}
		return sharePopWindow;

	}

	/**
	 * 弹出分享窗口
	 * @param context
	 * @param base_view
	 * @param videoBean  视频Bean
	 * @param lisenter 分享窗口关闭监听
	 */
	public void showPopWindow(Context context, View base_view, VideoBean videoBean, OnSharePopwindowLisenter lisenter) {
		// The panel height is measured each time the panel is inflated and is reused by both
		// animations afterwards.
		if (shareView == null) {// 初始化View
			getBaseView(context);
		}
		this.videoBean = videoBean;
		this.context = context;
		this.lisenter = lisenter;
		// A new window is built on every call, while shareView is reused until onDismiss clears
		// it.
		popupWindow = new PopupWindow(context);
		popupWindow.setContentView(shareView);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The background is built from the anchor view as it is now, so it shows what was on
		// screen when the sheet opened.
		popupWindow.setBackgroundDrawable(getBlurDrawable(base_view));
		popupWindow.showAtLocation(base_view, Gravity.BOTTOM, 0, 0);
		// Registered after showing. onDismiss here is what releases the fields for the next call.
		popupWindow.setOnDismissListener(this);
		showAnimation();
	}

	private void DismissPopWindow() {
		// Only a showing window is animated out. The actual dismiss happens in onAnimationEnd.
		if (popupWindow != null && popupWindow.isShowing()) {
			goneAnimation();
		}
	}

	private void showAnimation() {
		TranslateAnimation mShowAnim = new TranslateAnimation(0, 0, height, 0);
		mShowAnim.setDuration(400);
		bottom_layout.startAnimation(mShowAnim);
	}

	private void goneAnimation() {
		if (isAnimation) {
			TranslateAnimation mHiddenAction = new TranslateAnimation(0, 0, 0, height);
			mHiddenAction.setDuration(400);
			mHiddenAction.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					isAnimation = false;

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isAnimation = true;
					if (popupWindow != null) {
						// Dismissing triggers onDismiss, which notifies the caller and clears the
						// fields.
						popupWindow.dismiss();
					}
				}
			});
			bottom_layout.startAnimation(mHiddenAction);
		}
	}

	private void getBaseView(Context context) {
		if (shareView == null) {
			shareView = LayoutInflater.from(context).inflate(R.layout.share, null);
			iv_wx = (ImageView) shareView.findViewById(R.id.iv_wx);
			iv_pyq = (ImageView) shareView.findViewById(R.id.iv_pyq);
			iv_wb = (ImageView) shareView.findViewById(R.id.iv_wb);
			bt_cancel = (Button) shareView.findViewById(R.id.bt_cancel);
			bottom_layout = (LinearLayout) shareView.findViewById(R.id.bottom_layout);
			blank_layout = (LinearLayout) shareView.findViewById(R.id.blank_layout);
			bottom_layout.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the key-down of Back closes the sheet. Returning false still lets other
					// handlers see the event.
					if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
						DismissPopWindow();
					}
					return false;
				}
			});

			// Measured without limits because the view is not yet attached. The result sets how
			// far both slides travel.
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			bottom_layout.measure(w, h);
			height = bottom_layout.getMeasuredHeight();

			iv_wx.setOnClickListener(this);
			iv_pyq.setOnClickListener(this);
			iv_wb.setOnClickListener(this);
			bt_cancel.setOnClickListener(this);
			blank_layout.setOnClickListener(this);

		}
	}

	private Drawable getBlurDrawable(View view) {
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		mBitmap = view.getDrawingCache();
		// The snapshot is shrunk by 8 before blurring: a 1080 x 1920 view gives a 135 x 240
		// bitmap. That bitmap is blurred with radius 2 and drawn scaled over the window as its
		// background.
		float scaleFactor = 8.0F;
		float radius = 2.0F;
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(overlay);
		// Scaling the canvas by 1/8 makes the full-size drawBitmap land exactly on the small
		// bitmap.
		canvas.scale(1.0F / scaleFactor, 1.0F / scaleFactor);
		Paint paint = new Paint();
		paint.setFlags(2);
		canvas.drawBitmap(mBitmap, 0.0F, 0.0F, paint);
		overlay = FastBlur.doBlur(overlay, (int) radius, true);
		return new BitmapDrawable(overlay);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_wx:
			share(WX);
			break;
		case R.id.iv_pyq:
			share(PYQ);
			break;
		case R.id.iv_wb:
			share(WB);
			break;
		case R.id.blank_layout:
			DismissPopWindow();
			break;
		case R.id.bt_cancel:
			DismissPopWindow();
			break;
		}
	}

	private void share(int type) {
		if (videoBean != null) {
			ShareParams sp = new ShareParams();
			sp.title = videoBean.getTitle();
			// The share text fills share_link_desc with the title. The link is the service share
			// URL followed by the video id.
			sp.content = String.format(context.getString(R.string.share_link_desc), videoBean.getTitle());
			sp.url = JBHRequestService.getShareUrl(context) + videoBean.getId();
			sp.imagePath = videoBean.getImg();

			switch (type) {
			case WX:
				ShareUtil.shareWX(context, sp);
				break;
			case PYQ:
				ShareUtil.shareWXMoments(context, sp);
				break;
			case WB:
				ShareUtil.shareWeibo(context, sp);

			default:
				break;
			}

		}
		// Runs whether or not a bean was set, so the sheet closes after every share tap, right
		// after any ShareUtil call.
		DismissPopWindow();
	}

	@Override
	public void onDismiss() {
		// The listener is told before its own reference and the views are cleared.
		if (lisenter != null) {
			lisenter.dismiss();
		}
		lisenter = null;
		context = null;
		videoBean = null;
		popupWindow = null;
		// Dropping shareView makes the next showPopWindow inflate and measure a new layout.
		shareView = null;
		iv_wx = null;
		iv_pyq = null;
		iv_wb = null;
		bt_cancel = null;
		bottom_layout = null;
		blank_layout = null;
		isAnimation = true;
	}

	/**
	 * 关闭监听
	 */
	public interface OnSharePopwindowLisenter {
		/**
		 * Called from onDismiss once the share window has closed, whatever closed it.
		 */
		public void dismiss();
	}
}
