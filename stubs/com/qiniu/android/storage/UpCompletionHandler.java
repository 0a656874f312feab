// Stand-in for the Qiniu Android SDK's UpCompletionHandler (Qiniu's cloud can't be had here):
// called on the main thread when an upload by the UploadManager stand-in ends.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    /**
     * @param key      the key given to put (may be null)
     * @param info     whether the upload succeeded, and the error if not
     * @param response the upload server's JSON reply ({"key": stored key, "hash": ...}), or null on failure
     */
    void complete(String key, ResponseInfo info, JSONObject response);
}
