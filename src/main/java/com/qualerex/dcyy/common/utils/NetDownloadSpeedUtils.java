/*
 * Estimates download speed by downloading a URL into a temporary file for at most five seconds and
 * dividing the bytes written by the elapsed milliseconds. measureNetSpeed runs measureSpeed on a
 * new thread that holds the class lock, so measurements started that way on any instance run one
 * after another and never share the temp file. An optional listener gets onStart before the
 * download and onFinish with the result afterwards. getImageDir picks the storage root, external
 * storage when it is mounted and the app cache directory otherwise.
 */
package com.qualerex.dcyy.common.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 测量网络下载速度
 */
public class NetDownloadSpeedUtils {
    public static final String TAG = "download";
    
    public static final String TEMP_DIR = "/QualeRex/video/temp/";
    
    /**
     * Last result in bytes per millisecond, computed with long division before being stored as a
     * float.
     */
    private float mSpeedContent;
    
    /**
     * 测试下载时间
     */
    public  static final int DOWNLOAD_TIME = 5*1000;
    
    private String url = "http://media.example/sample.mp4?e=1448841600&token=YOUR_DOWNLOAD_TOKEN";
    
    private NetDownloadSpeedListener netDownloadSpeedListener;
    public void measureNetSpeed(final Context context,final String httpUrl) {
        
        new Thread() {

            @Override
            public void run() {
                // Locking the class rather than the instance serializes runs across all instances,
                // because they all write the same temp.mp4 path.
                synchronized (NetDownloadSpeedUtils.class) {
                    measureSpeed(context,httpUrl);
                }
            }
            
        }.start();

    }

    /**
     * Blocks the calling thread for the whole download, and both listener callbacks run on that
     * same thread.
     */
    public void measureSpeed(Context context,String httpUrl) {
        
        if (netDownloadSpeedListener != null) {
            netDownloadSpeedListener.onStart();
        }
        
        
        long startTime = 0;
        long endTime = 0;
        
        URL url;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        
        int len = 0;
        int fileLen;
        
        File tmpFile = getImageDir(context, TEMP_DIR);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        
        File file = getImageDir(context, TEMP_DIR + "temp.mp4");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        
        
        try {
            url = new URL(httpUrl);
            
            conn = (HttpURLConnection) url.openConnection();
            
            Log.e(TAG, "lening = ");
            
            // This call opens the connection implicitly; HttpURLConnection reports -1 when the
            // server sends no length.
            fileLen = conn.getContentLength();
            
            Log.e(TAG, "lening = " + fileLen);
            // Returning here skips onFinish and the file deletion, although the finally block
            // still closes the connection.
            if (fileLen <= 0) {
                mSpeedContent = 0;
               return;
            } else {
                startTime = System.currentTimeMillis();
                is = conn.getInputStream();
                fos = new FileOutputStream(file);

                byte[] buf = new byte[256];
                // Has no effect at this point, because getInputStream has already connected.
                conn.connect();
                // HttpURLConnection usually throws from getInputStream on 4xx and 5xx codes, which
                // lands in the IOException catch with endTime still 0.
                if (conn.getResponseCode() >= 400) {
                    return;
                } else {
                    // Time is checked only between reads, so one slow read can push the total past
                    // five seconds.
                    while (System.currentTimeMillis() - startTime <= DOWNLOAD_TIME) {
                        if (is != null) {
                            len = is.read(buf);
                            if (len > 0) {
                                fos.write(buf, 0, len);
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }

                    }
                    // Set only when the loop ends normally; after an exception it stays 0, so the
                    // elapsed time below is negative and the speed becomes 0.
                    endTime = System.currentTimeMillis();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        
        long elapsed = endTime - startTime;
        // For example, 1,000,000 bytes in 5000 ms gives 200 bytes per ms, roughly 200 KB/s; 1,999
        // bytes in 1000 ms truncates to 1.
        mSpeedContent = elapsed > 0 ? file.length() / elapsed : 0;
        if (file.exists()) {
            file.delete();
        }
        if (netDownloadSpeedListener != null) {
            netDownloadSpeedListener.onFinish(mSpeedContent);
        }
        
        // The file has already been deleted here, so the logged length is 0.
        Log.e(TAG, "speed = " + mSpeedContent + "  file.length = " + file.length());

    }
    
    /**
     * 获取自定义存放对应文件的 卡目录地址
     */
    public static File getImageDir(Context mContext, String uniqueName) {
        // uniqueName is appended without adding a separator on the external branch, so it must
        // start with "/" as TEMP_DIR does.
        File cacheDir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + uniqueName);
        } else {
            cacheDir = new File(mContext.getCacheDir().getPath() + File.separator
                    + uniqueName);
        }
        return cacheDir;
    }
    
    public interface NetDownloadSpeedListener {
        
        void onStart();
        
        /**
         * speed is in bytes per millisecond, and this callback is called from the measuring
         * thread, not the UI thread.
         */
        void onFinish(float speed);
        
    }
    
    public NetDownloadSpeedListener getNetDownloadSpeedListener() {
        return netDownloadSpeedListener;
    }

    public void setNetDownloadSpeedListener(
            NetDownloadSpeedListener netDownloadSpeedListener) {
        this.netDownloadSpeedListener = netDownloadSpeedListener;
    }
    
}
