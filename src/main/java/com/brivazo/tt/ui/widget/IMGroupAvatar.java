/*
 * A group avatar that lays member images out as a square grid. setAvatarUrls rebuilds the
 * children, one IMBaseImageView per url up to MAX_COUNT, and each child starts its own load.
 * onMeasure then sizes every child to one square cell derived from the view size, column count and
 * spacing, and onLayout places the cells with the rows centred. Both passes recompute the column
 * count from the child count, so they always agree.
 */
package com.brivazo.tt.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qualerex.dcyy.R;

import java.util.ArrayList;

/**
 * 群头像: 把最多 9 个成员头像排成九宫格 (1 个占满, 2~4 个 2 列, 5~9 个 3 列),
 * 每个地址后接 setAvatarUrlAppend 给的后缀 (如缩略图尺寸).
 */
public class IMGroupAvatar extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /**
     * Appended only to non-empty urls.
     */
    private String avatarUrlAppend = "";
    /**
     * Passed to each child when it is created, so it must be set before setAvatarUrls to take
     * effect.
     */
    private int childCorner = 0;
    /** 头像之间的间距, 像素 */
    private int spacing;

    public IMGroupAvatar(Context context) {
        super(context);
        init();
    }

    public IMGroupAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // One dp in pixels, for example 3 at density 3.0.
        spacing = Math.round(getResources().getDisplayMetrics().density);
    }

    public void setAvatarUrlAppend(String avatarUrlAppend) {
        this.avatarUrlAppend = avatarUrlAppend == null ? "" : avatarUrlAppend;
    }

    public void setChildCorner(int childCorner) {
        this.childCorner = childCorner;
    }

    /**
     * 替换全部成员头像; 空地址显示默认头像
     */
    public void setAvatarUrls(ArrayList<String> avatarUrls) {
        removeAllViews();
        // Urls after the ninth are ignored; avatarUrls must not be null.
        int count = Math.min(avatarUrls.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            IMBaseImageView child = new IMBaseImageView(getContext());
            child.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            child.setDefaultImageRes(R.mipmap.ic_avatar_default);
            child.setCorner(childCorner);
            String url = avatarUrls.get(i);
            // Null or empty urls pass null, so the child shows the default avatar instead of
            // requesting the suffix on its own.
            child.setImageUrl(url == null || url.isEmpty() ? null : url + avatarUrlAppend);
            addView(child);
        }
    }

    private int columns() {
        int n = getChildCount();
        // For example, 3 children give 2 columns and 6 children give 3.
        return n <= 1 ? 1 : (n <= 4 ? 2 : 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Using the smaller side keeps the group square. When one side is 0, for example an
        // unspecified height, the other side is used.
        int size = Math.min(width, height);
        if (size == 0) {
            size = Math.max(width, height);
        }
        int cols = columns();
        // Fits cols cells and cols + 1 gaps into the size: size 100, spacing 2 and 3 columns give
        // (100 - 8) / 3 = 30.
        int cell = Math.max(0, (size - spacing * (cols + 1)) / cols);
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int cols = columns();
        // Ceiling division, so 5 children in 3 columns give 2 rows.
        int rows = (count + cols - 1) / cols;
        // onMeasure set the width equal to the height, so the width serves as the side length.
        int size = getMeasuredWidth();
        int cell = Math.max(0, (size - spacing * (cols + 1)) / cols);
        // 行在竖直方向居中; 最后一行不满时在水平方向居中
        int top = (size - rows * cell - (rows - 1) * spacing) / 2;
        for (int i = 0; i < count; i++) {
            int row = i / cols;
            // The number of cells in this child's row; only the last row can be short. With size
            // 100, spacing 2, cell 30 and 5 children, the second row holds 2 cells and starts at
            // (100 - 60 - 2) / 2 = 19. A full row starts at (100 - 90 - 4) / 2 = 3.
            int inRow = row == rows - 1 ? count - row * cols : cols;
            int col = i % cols;
            int left = (size - inRow * cell - (inRow - 1) * spacing) / 2 + col * (cell + spacing);
            int y = top + row * (cell + spacing);
            View child = getChildAt(i);
            child.layout(left, y, left + cell, y + cell);
        }
    }
}
