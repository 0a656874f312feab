/*
 * Stand-in for AigeStudio's MultiThreadDownloader (cn.aigestudio.downloader), which no registry
 * serves: only what the app uses. What a download tells its owner, on the main looper.
 */
package cn.aigestudio.downloader.interfaces;

import java.io.File;

public interface IDListener {

    /** The task is queued, waiting for a free slot. */
    void onPrepare();

    /** The server answered: the file's name, the URL after redirects and the whole length. */
    void onStart(String fileName, String realUrl, int fileLength);

    /** Bytes of the file on disk so far. */
    void onProgress(int progress);

    /** Stopped by dlStop: bytes on disk, kept for a later dlStart to go on from. */
    void onStop(int progress);

    void onFinish(File file);

    /** status: the HTTP status for a refused request, else -1. */
    void onError(int status, String error);
}
