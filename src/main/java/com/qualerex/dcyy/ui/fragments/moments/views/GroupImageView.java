/*
 * Lays out up to four Fresco image tiles inside a square box, width pixels on a side, as a
 * thumbnail grid for a list of MomentFile items. setImageList caps the tile count, adjusts the
 * child views, places them with layout() and starts loading. onLayout does nothing, so tile
 * positions come only from layoutChildrenView. A shared controller listener counts finished images
 * and then shows the laid-out tiles and hides the rest.
 */
package com.qualerex.dcyy.ui.fragments.moments.views;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qualerex.dcyy.common.bean.entity.MomentFile;
import com.qualerex.dcyy.common.utils.ScreenTools;

import java.util.ArrayList;

public class GroupImageView extends ViewGroup {

    /**
     * Upper bound on tiles; with six images, only the first four are laid out and loaded.
     */
    private static final int VIEW_COUNT = 4;


    public GroupImageView(Context context) {
        super(context);
        init();
    }

    public GroupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GroupImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int mViewCount;
    /**
     * Gap between tiles, in raw pixels rather than dips, used by layoutChildrenView.
     */
    private int space = 2;

    private ArrayList<MomentFile> imageList = new ArrayList<MomentFile>();
    /**
     * Side of the whole square box in pixels, taken from 70 dip in init; every tile size is
     * derived from it.
     */
    public int width = 0;

    public void init() {
        width = ScreenTools.instance(getContext()).dip2px(70);
    }


    public ArrayList<MomentFile> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<MomentFile> imageList) {
        // A null or empty list returns at once and leaves the previous images and views as they
        // were.
        if (imageList == null || imageList.isEmpty()) {
            return;
        }

        generateChildrenLayout(imageList.size());
        if (imageList == null) {
            for (int i = 0; i < imageList.size(); i++) {
                SimpleDraweeView iv = generateImageView();
                addView(iv, generateDefaultLayoutParams());
            }
        } else {

            // Views are added or removed by the difference between the previous and the new list
            // sizes. The child count therefore follows the uncapped list size, not mViewCount.
            int oldViewCount = this.imageList.size();
            int newViewCount = imageList.size();
            if (oldViewCount > newViewCount) {
                removeViews(newViewCount - 1, oldViewCount - newViewCount);
            } else if (oldViewCount < newViewCount) {
                for (int i = 0; i < newViewCount - oldViewCount; i++) {
                    SimpleDraweeView iv = generateImageView();
                    addView(iv, generateDefaultLayoutParams());
                }
            }
        }


        // The list must be stored before layout and loading, because loadImages reads its URLs
        // from this field.
        this.imageList = imageList;
        layoutChildrenView();
        loadImages();
    }

    /**
     * 布局子view
     */
    private void layoutChildrenView() {

        int childrenCount = mViewCount;
        int singleWidth = width;
        int singleHeight = width;

        if (mViewCount == 1) {
            SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(0);
            childrenView.layout(0, 0, singleWidth, singleHeight);
        } else if (mViewCount == 2) {
            // Two tiles sit side by side at full height; with width 140 they are (0,0,68,140) and
            // (72,0,140,140).
            int w = (singleHeight / 2) - space;
            for (int i = 0; i < childrenCount; i++) {//两个图片一行,出头
                SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
                int left = (singleWidth / 2 + space) * i;
                int top = 0;
                int right = left + w;
                int bottom = top + singleWidth;
                childrenView.layout(left, top, right, bottom);
            }


        } else if (mViewCount == 3) {
            // With three tiles, the first fills the left half at full height and the other two
            // stack on the right; with width 140 they are (0,0,68,140), (72,0,140,68) and
            // (72,72,140,140).
            int height = (singleHeight / 2) - space;
            int width = (singleWidth / 2) - space;

            for (int i = 0; i < childrenCount; i++) {
                SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
                int left = (singleWidth / 2 + space) * ((i > 0) ? 1 : 0);
                int top = (i > 1) ? singleHeight / 2 + space : 0;
                int right = left + width;
                int bottom = top + ((i > 0) ? height : singleHeight);
                childrenView.layout(left, top, right, bottom);
            }


        } else if (mViewCount == 4) {
            int w = (singleHeight / 2) - space;
            int h = (singleWidth / 2) - space;
            for (int i = 0; i < childrenCount; i++) {//两个图片一行,出头
                SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
                // Four tiles fill column by column: i / 2 picks the column and i % 2 picks the
                // row, so index 1 is bottom-left and index 2 is top-right.
                int left = (singleWidth / 2 + space) * ((i / 2 == 0) ? 0 : 1);
                int top = (singleHeight / 2 + space) * ((i % 2 == 0) ? 0 : 1);
                int right = left + w;
                int bottom = top + h;
                childrenView.layout(left, top, right, bottom);
            }


        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    public int loadCount;

    /**
     * 加载子view的图片
     */
    public void loadImages() {
        // The count restarts for each round of loading, so the listener compares against the
        // current mViewCount.
        loadCount = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
            // The old image is cleared before a new controller is set. The loop stops at
            // mViewCount, so children beyond the capped count get no controller.
            childrenView.setImageURI(null);
            if (i >= mViewCount) {
                break;
            }
            String path = imageList.get(i).getThumUrl();
            // Falls back to the full file URL when the thumbnail URL is empty or null.
            if (TextUtils.isEmpty(imageList.get(i).getThumUrl()))
                path = imageList.get(i).getFileUrl();
            Uri uri = Uri.parse(path);
            DraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(uri).build();
            childrenView.setController(controller);
        }
    }


    public void showImageViews() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            SimpleDraweeView childrenView = (SimpleDraweeView) getChildAt(i);
            if (i >= mViewCount) {
                childrenView.setVisibility(View.INVISIBLE);
            } else {
                childrenView.setVisibility(View.VISIBLE);
            }
        }
    }

    private ControllerListener controllerListener = new BaseControllerListener() {
        @Override
        public void onFinalImageSet(String id,
                                    @Nullable Object imageInfo,
                                    @Nullable Animatable animatable) {
            // Only final-image events are counted. Once the count reaches mViewCount, children
            // below that index become visible and the others invisible.
            loadCount++;
            if (loadCount >= mViewCount) {
                showImageViews();
            }
        }
    };


    private void generateChildrenLayout(int length) {
        if (length > VIEW_COUNT) {
            mViewCount = VIEW_COUNT;
        } else {
            mViewCount = length;
        }
    }


    private SimpleDraweeView generateImageView() {
        SimpleDraweeView iv = new SimpleDraweeView(getContext());
        return iv;
    }


}
