/*
 * An ImageView that loads a remote image through the shared ImageLoader, using the default image
 * and corner radius set beforehand. setDefaultImageRes and setCorner only take effect on the next
 * setImageUrl call, so they must be called first.
 */
package com.brivazo.tt.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brivazo.tt.utils.ImageLoaderUtil;

/**
 * 头像控件: setImageUrl 按地址异步加载 (Universal Image Loader),
 * 加载中、地址为空或失败时显示 setDefaultImageRes 给的默认图; corner 为圆角像素.
 */
public class IMBaseImageView extends ImageView {

    /**
     * 0 means there is no default image; an empty url then leaves whatever image is already
     * showing.
     */
    private int defaultImageRes = 0;
    private int corner = 0;
    private String imageUrl = null;

    public IMBaseImageView(Context context) {
        super(context);
    }

    public IMBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMBaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            // 没有地址: 取消这个控件上未完成的加载, 直接显示默认图
            ImageLoaderUtil.getImageLoaderInstance(getContext()).cancelDisplayTask(this);
            if (defaultImageRes != 0) {
                setImageResource(defaultImageRes);
            }
            return;
        }
        // The options are built on each call from the current default image and corner radius.
        ImageLoaderUtil.getImageLoaderInstance(getContext()).displayImage(url, this,
                ImageLoaderUtil.getAvatarOptions(defaultImageRes, corner));
    }
}
