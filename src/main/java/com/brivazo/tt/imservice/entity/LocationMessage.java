/*
 * Models a chat message that carries a location (lat, log, a text label, an image url and a local
 * path) and converts it between three forms. parseFromNet cuts a JSON payload out of received
 * marker-wrapped content, parseFromDB reads the stored JSON, and buildForSend creates a new
 * outgoing message from a LocationBean and the two peers. getContent rebuilds JSON from the six
 * fields, and getSendContent wraps that JSON with the url between the same markers and encrypts
 * it. A static map keyed by id collects messages; its static methods are class-synchronized, and
 * getImageMessageList returns them sorted newest first.
 */
package com.brivazo.tt.imservice.entity;

import com.brivazo.tt.DB.entity.MessageEntity;
import com.brivazo.tt.DB.entity.PeerEntity;
import com.brivazo.tt.DB.entity.UserEntity;
import com.brivazo.tt.Security;
import com.brivazo.tt.imservice.support.SequenceNumberMaker;
import com.brivazo.tt.ui.adapter.album.LocationBean;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"url":xxx,"path":sdcard.., "loadStatus":1, "text":"abc","log":"xxx","lat":"xxx"}
 *
 */
public class LocationMessage extends MessageEntity implements Serializable {
    /**
     * Only 1 is assigned in this class; a stored value of 2 is turned into 1 by parseFromDB.
     */
    private int loadStatus;
    /**
     * The string fields start as "" but path and url can become null through buildForSend,
     * parseFromNet and parseFromDB.
     */
    private String path = "";
    private String url = "";
    private String log = "";
    private String lat = "";
    private String text = "";

    /**
     * Keyed by database id, so adding a second message with the same id replaces the first.
     */
    private static HashMap<Long, LocationMessage> imageMessageMap = new HashMap<>();
    private static ArrayList<LocationMessage> imageList;
    public LocationMessage() {
        // New outgoing messages get a locally generated unique msgId; the copy constructor keeps
        // the entity's msgId instead.
        msgId = SequenceNumberMaker.getInstance().makelocalUniqueMsgId();
    }

    private LocationMessage(MessageEntity entity) {
        // Copies only the base MessageEntity fields; the location fields keep their defaults until
        // the parse method fills them.
        this.id = entity.getId();
        this.msgId = entity.getMsgId();
        this.fromId = entity.getFromId();
        this.toId = entity.getToId();
        this.sessionKey = entity.getSessionKey();
        this.content = entity.getContent();
        this.msgType = entity.getMsgType();
        this.displayType = entity.getDisplayType();
        this.status = entity.getStatus();
        this.created = entity.getCreated();
        this.updated = entity.getUpdated();
    }

    public synchronized static void addToImageMessageList(LocationMessage msg) {
        try {
            // A null message or a message without a database id is silently skipped.
            if (msg != null && msg.getId() != null) {
                imageMessageMap.put(msg.getId(), msg);
            }
        } catch (Exception e) {
        }
    }


    public synchronized static ArrayList<LocationMessage> getImageMessageList() {
        // Builds a new list from the map on every call, so later changes to the map don't affect
        // lists already returned.
        imageList = new ArrayList<>();
        Set<Long> itemKeys = imageMessageMap.keySet();
        Iterator<Long> iterator = itemKeys.iterator();
        while (iterator.hasNext()) {
            Long key = iterator.next();
            imageList.add(imageMessageMap.get(key));
        }
        // Sorts by updated descending, ties by id descending; e.g. (updated 100, id 5), (100, 7),
        // (120, 3) sorts to ids 3, 7, 5.
        Collections.sort(imageList, new Comparator<LocationMessage>() {
            @Override
            public int compare(LocationMessage image1, LocationMessage image2) {
                Integer updated1 = image1.getUpdated();
                Integer updated2 = image2.getUpdated();
                if (updated1.equals(updated2)) {
                    return image2.getId().compareTo(image1.getId());
                }
                return updated2.compareTo(updated1);
            }
        });
        return imageList;
    }

    public synchronized static void clearImageMessageList() {
        imageMessageMap.clear();
        imageMessageMap.clear();
    }


    /**
     * Throws RuntimeException when the start or end marker is missing, and JSONException when the
     * payload is not JSON or lacks any of url, text, lat or log.
     */
    public static LocationMessage parseFromNet(MessageEntity entity) throws JSONException {
        String strContent = entity.getContent();
        if (strContent.startsWith("&$#@~^@[{:") && strContent.endsWith("!@#$~location~#$@!")) {
            // 接受到的消息
            LocationMessage loctionMessage = new LocationMessage(entity);
            loctionMessage.setDisplayType(6);
            // &$#@~^@[{:pic_url:}]&$~@#@ {"url":""} !@#$~location~#$@!
            String location = strContent.substring(strContent.indexOf(":}]&$~@#@") + ":}]&$~@#@".length(),
                    strContent.indexOf("!@#$~location~#$@!"));
            JSONObject rootLocat = new JSONObject(location);
            // The received JSON is given an empty path and load status 1 before it is serialized.
            rootLocat.put("path", "");
            rootLocat.put("loadStatus", 1);
            String imageContent = rootLocat.toString();
            loctionMessage.setContent(imageContent);
            String imageUrl = rootLocat.getString("url");

            loctionMessage.setText(rootLocat.getString("text"));
            loctionMessage.setLat(rootLocat.getString("lat"));
            loctionMessage.setLog(rootLocat.getString("log"));

            // An empty url is stored as null rather than "".
            if(imageUrl.isEmpty()){
                imageUrl = null;
            }
            loctionMessage.setUrl(imageUrl);
            loctionMessage.setContent(strContent);
            loctionMessage.setLoadStatus(1);
            loctionMessage.setStatus(3);
            return loctionMessage;
        } else {
            throw new RuntimeException("no image type,cause by [start,end] is wrong!");
        }
    }

    /**
     * Accepts only display type 6. JSON errors are printed and swallowed, so a missing
     * "loadStatus" key leaves log, lat and text at "", because they are read after it.
     */
    public static LocationMessage parseFromDB(MessageEntity entity){
        if (entity.getDisplayType() != 6)
            throw new RuntimeException("#ImageMessage# parseFromDB,not SHOW_IMAGE_TYPE");
        LocationMessage locationMessage = new LocationMessage(entity);
        // 解析自己的数据
        String originContent = entity.getContent();
        JSONObject extraContent;
        try {
            extraContent = new JSONObject(originContent);
            // isNull is true both for an absent key and for JSON null, so a path or url missing
            // from the stored JSON reads back as null.
            locationMessage.setPath(extraContent.isNull("path") ? null : extraContent.getString("path"));
            locationMessage.setUrl(extraContent.isNull("url") ? null : extraContent.getString("url"));
            int loadStatus = extraContent.getInt("loadStatus");
            locationMessage.setLog(extraContent.getString("log"));
            locationMessage.setLat(extraContent.getString("lat"));
            locationMessage.setText(extraContent.getString("text"));

            // 如果处于loading状态需要变成非loading状态
            if (loadStatus == 2) {
                loadStatus = 1;
            }
            locationMessage.setLoadStatus(loadStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return locationMessage;
    }

    /**
     * 构建自己发送的位置消息
     */
    public static LocationMessage buildForSend(LocationBean locationBean,
                                               UserEntity fromUser, PeerEntity peerEntity) {
        // The path prefers the full image file, falls back to the thumbnail, and is null when
        // neither file exists.
        LocationMessage msg = new LocationMessage();
        // 预先设置path
        if (new File(locationBean.getImagePath()).exists()) {
            msg.setPath(locationBean.getImagePath());
        }else if (new File(locationBean.getThumbnailPath()).exists()) {
            msg.setPath(locationBean.getThumbnailPath());
        }else{
            msg.setPath(null);
        }

        msg.setLat(locationBean.getLat());
        msg.setLog(locationBean.getLog());
        msg.setText(locationBean.getText());

        // Timestamps are whole seconds in an int; e.g. 1,700,000,000,123 ms becomes 1,700,000,000.
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        msg.setFromId(fromUser.getPeerId());
        msg.setToId(peerEntity.getPeerId());
        msg.setCreated(nowTime);
        msg.setUpdated(nowTime);
        msg.setDisplayType(6);
        int msgType;
        // Peer type 2 gives message type 17; every other peer type gives 1.
        if(peerEntity.getType() == 2){
            msgType = 17;
        }else{
            msgType = 1;
        }
        msg.setMsgType(msgType);
        msg.setStatus(1);
        msg.setLoadStatus(1);
        msg.buildSessionKey(true);
        return msg;
    }


    // json
    @Override
    public String getContent() {
        // Serializes the six location fields on each call. org.json's put drops a key whose value
        // is null, which is the absent key that parseFromDB reads back as null. Returns null only
        // if a put throws JSONException.
        String result = null;
        JSONObject extraContent = new JSONObject();
        try {
            extraContent.put("path", path);
            extraContent.put("url", url);
            extraContent.put("loadStatus", loadStatus);
            extraContent.put("log", log);
            extraContent.put("lat", lat);
            extraContent.put("text", text);
            result = extraContent.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public byte[] getSendContent() {
        // Same layout that parseFromNet cuts apart: start marker, url, separator, JSON, end
        // marker. A null url is concatenated as the text "null".
        String ownContent = "&$#@~^@[{:"
                + url +":}]&$~@#@"
                + getContent()
                + "!@#$~location~#$@!";
        // The encrypted bytes become a String in the platform default charset and are re-encoded
        // as UTF-8. UTF-8 is always supported on Java, so the null return in the catch is not
        // reached in practice.
        String result = new String(Security.getInstance().EncryptMsg(ownContent));
        byte[] sendContent = null;
        try {
            sendContent = result.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sendContent;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLoadStatus() {
        return loadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        this.loadStatus = loadStatus;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
