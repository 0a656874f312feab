/*
 * A tab cell that inflates layout_tab into itself and exposes its icon, title and a small
 * indicator image. Its selection state is pushed down to the icon and title, so their
 * state-dependent resources switch with it.
 */
package com.qualerex.dcyy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerex.dcyy.R;

public class JTabButton extends FrameLayout {

    ImageView mImageView;
    TextView mTitleTextView;
    ImageView mYuandian;

    public JTabButton(Context context) {
        this(context, null);
    }

    public JTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here. Inflating with attachToRoot true makes
     * the layout's views children of this frame, which is why findViewById finds them right after.
     */
    public JTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_tab, this, true);
        mImageView = (ImageView) findViewById(R.id.tab_btn_image);
        mTitleTextView = (TextView) findViewById(R.id.tab_btn_title);
        mYuandian = (ImageView) findViewById(R.id.yuandian);
    }

    /**
     * A backgroundRes of -1 keeps the default background; the text colour is loaded as a
     * ColorStateList, so it can differ between selected and unselected.
     */
    public JTabButton(Context context, int backgroundRes, int imageRes, int textColorRes) {
        this(context);
        mTitleTextView.setTextColor(context.getResources().getColorStateList(textColorRes));
        mImageView.setImageResource(imageRes);
        if (backgroundRes != -1) {
            setBackgroundResource(backgroundRes);
        }
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    public void setImageRes(int imageRes) {
        mImageView.setImageResource(imageRes);
    }

    /**
     * Hiding uses GONE, so the indicator takes no space while hidden.
     */
    public void setShowMsg(boolean show) {
        if (show) {
            mYuandian.setVisibility(View.VISIBLE);
        } else {
            mYuandian.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mImageView.setSelected(selected);
        mTitleTextView.setSelected(selected);
    }
}
