/*
 * Lays out up to nine square image views in a grid. setImagesData copies the images, chooses the
 * column count, reuses or trims child views to match, and loads each picture. onMeasure and
 * onLayout then share cellSize, mColumns and mRows to size and place the children, so the grid
 * follows whatever data was last set. A click reports the child's index to the listener.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.common.bean.entity.MomentFile;

import java.util.ArrayList;

/**
 * 九宫格图片: 最多 9 张; 1 张时占两格宽, 4 张时排成 2x2, 其余每行 3 张。
 * 点击某张图通过 OnNineGridListener 回调它在列表中的位置
 */
public class NineGridLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    public interface OnNineGridListener {
        void onNineItemSelected(View view, int position);
    }

    private ArrayList<MomentFile> mImages = new ArrayList<>();
    private OnNineGridListener mListener;
    /**
     * Gap in pixels, 4dp rounded to the nearest pixel: at density 2, 4*2 + 0.5 truncates to 8.
     */
    private final int mGap;
    private int mColumns = 3;
    private int mRows = 0;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setNineGridListener(OnNineGridListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the shown images; a null list shows none. Images past the ninth are left out.
     */
    public void setImagesData(ArrayList<MomentFile> images) {
        mImages = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size() && i < MAX_COUNT; i++) {
                mImages.add(images.get(i));
            }
        }
        int count = mImages.size();
        if (count == 4) {
            mColumns = 2;
        } else {
            mColumns = 3;
        }
        // Ceiling division: 5 images in 3 columns give (5+2)/3 = 2 rows, and 4 images in 2 columns
        // give (4+1)/2 = 2.
        mRows = count == 0 ? 0 : (count + mColumns - 1) / mColumns;

        // Existing children are kept and rebound, so only the difference is created or removed;
        // each new child takes its index as its fixed click position.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            addView(createImageView(getChildCount()));
        }
        for (int i = 0; i < count; i++) {
            SimpleDraweeView image = (SimpleDraweeView) getChildAt(i);
            MomentFile file = mImages.get(i);
            // The thumbnail URL is preferred, and the full file URL is used only when the
            // thumbnail is empty.
            String url = TextUtils.isEmpty(file.getThumUrl()) ? file.getFileUrl() : file.getThumUrl();
            if (!TextUtils.isEmpty(url)) {
                image.setImageURI(Uri.parse(url));
            }
        }
        requestLayout();
    }

    private View createImageView(final int position) {
        SimpleDraweeView image = new SimpleDraweeView(getContext());
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the views exist still
                // receives clicks.
                if (mListener != null) {
                    mListener.onNineItemSelected(v, position);
                }
            }
        });
        return image;
    }

    /** Cell size: a single image spans two columns, otherwise a third (or half for 2x2) of the width. */
    private int cellSize(int width) {
        // Two gaps separate three columns. With a width of 300px and a gap of 8, the cell is
        // (300-16)/3 = 94, and a lone image becomes 94*2 + 8 = 196. Every other count, four
        // included, uses the third-width cell.
        int cell = (width - mGap * 2) / 3;
        if (mImages.size() == 1) {
            cell = cell * 2 + mGap;
        }
        return cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = cellSize(width);
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // The height spec is ignored: five images at cell 94 and gap 8 give 2*94 + 8 = 196 plus
        // padding, and no images give padding only.
        int height = mRows == 0 ? 0 : mRows * cell + (mRows - 1) * mGap;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            // Cells fill left to right by mColumns, so four images wrap after two and form two
            // rows.
            int row = i / mColumns;
            int column = i % mColumns;
            int left = getPaddingLeft() + column * (cell + mGap);
            int top = getPaddingTop() + row * (cell + mGap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
