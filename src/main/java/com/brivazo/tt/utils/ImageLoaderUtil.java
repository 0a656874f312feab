/*
 * Provides the one process-wide ImageLoader, configured on first use, and builds display options
 * for two image kinds. Callers get the loader from getImageLoaderInstance and pass one of these
 * option sets with each display call, as IMBaseImageView does for avatars.
 */
package com.brivazo.tt.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Universal Image Loader 的统一入口: 第一次取用时按应用配置初始化
 */
public class ImageLoaderUtil {

    /**
     * 4 MB for decoded bitmaps held in memory.
     */
    private static final int MEMORY_CACHE_SIZE = 4 * 1024 * 1024;

    /**
     * synchronized so that two threads cannot both see the loader uninitialised and call init
     * twice.
     */
    public static synchronized ImageLoader getImageLoaderInstance(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // Uses three loading threads. denyCacheImageMultipleSizesInMemory keeps only one
            // decoded size per image url in memory.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .memoryCacheSize(MEMORY_CACHE_SIZE)
                    .denyCacheImageMultipleSizesInMemory()
                    .build();
            imageLoader.init(config);
        }
        return imageLoader;
    }

    /**
     * 推荐页图片: 内存与磁盘缓存, 按控件大小缩放;
     * cacheOnDisk 为 false 时只缓存在内存 (全景大图不落盘)
     */
    public static DisplayImageOptions initRecommendOptions(boolean cacheOnDisk) {
        // EXACTLY scales the image to the target view size. RGB_565 uses 2 bytes per pixel, half
        // of ARGB_8888, and drops alpha.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 头像: 默认图用于加载中、空地址和失败, corner 为圆角像素 (0 为直角)
     */
    public static DisplayImageOptions getAvatarOptions(int defaultRes, int corner) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        // A corner of 0 or less keeps the default displayer, which gives square corners.
        if (corner > 0) {
            builder.displayer(new RoundedBitmapDisplayer(corner));
        }
        return builder.build();
    }
}
