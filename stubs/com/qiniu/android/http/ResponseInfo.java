// Stand-in for the Qiniu Android SDK's ResponseInfo (Qiniu's cloud can't be had here): the
// outcome of one upload by the UploadManager stand-in, with only the members the app uses.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** HTTP status of the upload reply; -1 when no reply came (network error). */
    private final int statusCode;
    /** Why the upload failed, or null when it succeeded. */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", error=" + error + "}";
    }
}
