/*
 * Starts a DLManager download and turns each listener callback into a cache status: waiting,
 * progress, pause, finished or error. The running total, current and percent live in the anonymous
 * listener for this one download. Every callback goes through update, which rewrites the video's
 * cache row and broadcasts a DownloadData.
 */
package com.qualerex.dcyy.services;

import android.content.Context;
import android.content.Intent;

import cn.aigestudio.downloader.bizs.DLManager;
import cn.aigestudio.downloader.interfaces.IDListener;

import com.qualerex.dcyy.common.bean.entity.VideoCacheBean;
import com.qualerex.dcyy.common.dao.VideoCacheDao;
import com.qualerex.dcyy.common.utils.JBHConfig;

import java.io.File;

/**
 * 视频下载: 交给 DLManager 下载到 JBHConfig.DownLoad_Path, 每次状态或进度变化都写回缓存表,
 * 并发出 download_receiver_action 广播 (extra "data" 为 DownloadData)
 */
public class DownloadHelper {

    public static final String ACTION = "download_receiver_action";

    public static void startDownload(Context context, final VideoCacheBean bean) {
        // The listener keeps the application context, so callbacks arriving later do not hold on
        // to the caller's context.
        final Context appContext = context.getApplicationContext();
        final long videoId = bean.getVideoId();
        DLManager.getInstance(context).dlStart(bean.getVideoUrl(), JBHConfig.DownLoad_Path, bean.getFileName(), new IDListener() {
            // State shared by all callbacks of this download; percent keeps its last value for
            // pause and error reports.
            long total;
            long current;
            int percent;

            @Override
            public void onPrepare() {
                update(appContext, videoId, VideoCacheBean.VIDEO_CACHE_STATUS_WAITING, percent, total, current);
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                // fileLength arrives as an int, so the reported total is limited to the int range.
                total = fileLength;
                update(appContext, videoId, VideoCacheBean.VIDEO_CACHE_STATUS_PROGRESS, percent, total, current);
            }

            @Override
            public void onProgress(int progress) {
                // progress 是已下载的字节数
                current = progress;
                // Example: total 2000 and current 500 give 500 * 100 / 2000 = 25; the product is a
                // long, so it does not overflow. A total of zero or less reports 0 instead of
                // dividing by zero.
                percent = total > 0 ? (int) (current * 100 / total) : 0;
                update(appContext, videoId, VideoCacheBean.VIDEO_CACHE_STATUS_PROGRESS, percent, total, current);
            }

            @Override
            public void onStop(int progress) {
                // percent is not recalculated here, so a pause reports the value from the last
                // progress callback.
                current = progress;
                update(appContext, videoId, VideoCacheBean.VIDEO_CACHE_STATUS_PAUSE, percent, total, current);
            }

            @Override
            public void onFinish(File file) {
                current = file.length();
                // If the length was never reported, the finished file's size is used so that total
                // equals current.
                if (total <= 0) {
                    total = current;
                }
                // Finishing always reports 100, whatever percent last held.
                update(appContext, videoId, VideoCacheBean.VIDEO_CACHE_STATUS_FINISHED, 100, total, current);
            }

            @Override
            public void onError(int status, String error) {
                update(appContext, videoId, VideoCacheBean.VIDEO_CACHE_STATUS_ERROR, percent, total, current);
            }
        });
    }

    /**
     * 写回缓存表 (行已被删除时不再写), 再广播给下载列表
     */
    private static void update(Context context, long videoId, int status, int progress, long total, long current) {
        // The row is read fresh on every callback through a new DAO.
        VideoCacheDao dao = new VideoCacheDao(context);
        VideoCacheBean row = dao.queryById(videoId);
        // If the row has been deleted, it is not written back, but the broadcast below is still
        // sent.
        if (row != null) {
            row.setStatus(status);
            row.setProgress(progress);
            row.setTotalLength(total);
            row.setCurrentLength(current);
            // The pause flag is derived from the status, so the two never disagree in the stored
            // row.
            row.setIsPause(status == VideoCacheBean.VIDEO_CACHE_STATUS_PAUSE);
            dao.add(row);
        }
        Intent intent = new Intent(ACTION);
        // Receivers get the values from DownloadData, not from the row, so they are told even when
        // the row is gone.
        intent.putExtra("data", new DownloadData(videoId, status, progress, total, current));
        context.sendBroadcast(intent);
    }
}
