/*
 * Stand-in for the im360 360-degree video SDK (com.im360), which no registry serves and which
 * renders through OpenGL on a device: only what the app uses.
 * A video as the im360 web service describes it, read from JSON with the keys
 * "videoDescription", "videoMetaComment" (the scene's meta JSON) and "videoUrl".
 */
package com.im360.ws.entities;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoEntity {

    private String videoDescription = "";
    private String videoMetaComment = "";
    private String videoUrl = "";

    public void parseJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            videoDescription = o.optString("videoDescription", "");
            videoMetaComment = o.optString("videoMetaComment", "");
            videoUrl = o.optString("videoUrl", "");
        } catch (JSONException e) {
            // not JSON: the entity stays empty
        }
    }

    public String getVideoDescription() {
        return videoDescription;
    }

    public String getVideoMetaComment() {
        return videoMetaComment;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
