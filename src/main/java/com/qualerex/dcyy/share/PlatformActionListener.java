/*
 * Serves only as the holder for ShareDialog. ShareDialog is a full-width dialog anchored to the
 * bottom of the screen. Each of its three platform buttons calls the matching ShareUtil method
 * with the ShareParams given at construction, reports the action to the listener, and closes the
 * dialog; cancel only closes it. Every dismissal is forwarded to the listener's onDismiss, if a
 * listener is set.
 */
package com.qualerex.dcyy.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.utils.ShareUtil;

/**
 * 分享平台的操作: ShareDialog 让用户选择分享到微信好友、朋友圈或微博, 由 ShareUtil 完成分享
 */
public interface PlatformActionListener {

    /**
     * 底部弹出的分享对话框。选择平台后交给 ShareUtil 分享, 通知 OnShareItemClickListener
     * 所选的平台 (ACTION_WX / ACTION_WX_MOMENTS / ACTION_WEIBO) 并关闭对话框。
     */
    class ShareDialog extends Dialog implements View.OnClickListener {

        /**
         * These values are passed to onShareItemClick; 0 is used internally for cancel and is
         * never reported.
         */
        public static final int ACTION_WX = 1;
        public static final int ACTION_WX_MOMENTS = 2;
        public static final int ACTION_WEIBO = 3;

        public interface OnShareItemClickListener {
            void onShareItemClick(int action);

            void onDismiss(DialogInterface dialog);
        }

        private final Context mContext;
        /**
         * The same parameters are used for whichever platform is chosen.
         */
        private final ShareParams mShareParams;
        /**
         * May stay null; every use checks for it.
         */
        private OnShareItemClickListener mListener;

        public ShareDialog(Context context, ShareParams shareParams) {
            super(context, R.style.dialog);
            mContext = context;
            mShareParams = shareParams;
            // The content view is set before the window layout and the findViewById calls, because
            // the buttons exist only once it is inflated.
            setContentView(R.layout.dialog_share);
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            // Full screen width; the height follows the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setCanceledOnTouchOutside(true);
            findViewById(R.id.share_wx).setOnClickListener(this);
            findViewById(R.id.share_pyq).setOnClickListener(this);
            findViewById(R.id.share_wb).setOnClickListener(this);
            findViewById(R.id.share_cancel).setOnClickListener(this);
            // 监听器可以在 show() 之后才设置, 关闭时再取
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mListener != null) {
                        mListener.onDismiss(dialog);
                    }
                }
            });
        }

        public void setOnShareItemClickListener(OnShareItemClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // 0 marks cancel or an unknown view: no share call and no callback, only dismissal.
            int action = 0;
            if (id == R.id.share_wx) {
                action = ACTION_WX;
                ShareUtil.shareWX(mContext, mShareParams);
            } else if (id == R.id.share_pyq) {
                action = ACTION_WX_MOMENTS;
                ShareUtil.shareWXMoments(mContext, mShareParams);
            } else if (id == R.id.share_wb) {
                action = ACTION_WEIBO;
                ShareUtil.shareWeibo(mContext, mShareParams);
            }
            // The listener hears about the choice after the ShareUtil call has returned.
            if (action != 0 && mListener != null) {
                mListener.onShareItemClick(action);
            }
            // Every click ends in dismiss, which also fires the onDismiss forwarding set up in the
            // constructor.
            dismiss();
        }

        /**
         * 由宿主 Activity 的 onActivityResult 转来, 交给 ShareUtil
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The host Activity has to pass its results here for ShareUtil to receive them.
            ShareUtil.onActivityResult(requestCode, resultCode, data);
        }
    }
}
