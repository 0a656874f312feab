/*
 * Builds one Fresco ImagePipelineConfig with two disk caches and reuses it. getImagePipelineConfig
 * creates it on the first call through configureCaches and returns that same object afterwards, so
 * the Context from the first call decides the setup. The main image cache sits under external
 * storage, with size limits that shrink as free disk space drops. The small image cache sits under
 * the app's internal cache directory.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Fresco配置类
 * 
 */
public class FrescoConfig {
	private FrescoConfig() {
	};

	/** 大图缓存 */
	private static final String IMAGE_PIPELINE_CACHE_DIR = "QualeRex/cache/images";
	/** 小图缓存 */
	private static final String IMAGE_PIPELINE_SMALL_CACHE_DIR = "QualeRex/cache/images";
	// 1M = 1024 * 1024 byte = 1048576byte;
	/** 最大磁盘缓存 50M */
	public static final int MAX_DISK_CACHE_SIZE = 50 * 1048576;
	/** 磁盘空间较低下最大磁盘缓存 30M */
	public static final int MAX_DISK_CACHE_LOW_SIZE = 30 * 1048576;
	/** 磁盘空间很低下最大磁盘缓存 10M */
	public static final int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1048576;
	/** 最大小图缓存大小 25M */
	public static final int MAX_SMALL_DISK_CACHE_SIZE = 25 * 1048576;
	/** 磁盘空间较低下最大小图缓存 25M */
	public static final int MAX_SMALL_DISK_LOW_CACHE_SIZE = 25 * 1048576;
	/** 磁盘空间很低下最大小图缓存 25M */
	public static final int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 25 * 1048576;

	static private ImagePipelineConfig sImagePipelineConfig;

	/**
	 * 获取ImagePipelineConfig
	 */
	static public ImagePipelineConfig getImagePipelineConfig(Context context) {
		// Later calls ignore their context argument and get the cached config.
		if (sImagePipelineConfig == null) {
			sImagePipelineConfig = configureCaches(context);
		}
		return sImagePipelineConfig;
	}

	/**
	 * 配置缓存大小
	 */
	static private ImagePipelineConfig configureCaches(Context context) {
		// 小图磁盘配置
		DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig
				.newBuilder()
				.setBaseDirectoryPath(
						context.getApplicationContext().getCacheDir())
				.setBaseDirectoryName(IMAGE_PIPELINE_SMALL_CACHE_DIR)
				.build();

		// 磁盘配置
		DiskCacheConfig diskCacheConfig = DiskCacheConfig
				.newBuilder()
				.setBaseDirectoryPath(
						Environment.getExternalStorageDirectory()
								.getAbsoluteFile())
				.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
				.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
				.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
				.setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
				.build();
		// Both disk configs use the same directory name and differ only in base path: the app
		// cache dir for small images and the external storage root for main images. The
		// small-image config sets no size limits, so the builder's defaults apply to it.
		ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig
				.newBuilder(context)
				// 设置大图磁盘配置
				.setMainDiskCacheConfig(diskCacheConfig)
				// 设置小图磁盘配置
				.setSmallImageDiskCacheConfig(diskSmallCacheConfig);

		return configBuilder.build();
	}
}
