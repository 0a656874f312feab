/*
 * Holds one message with the sender's avatar and nickname, a liked flag, text, add time, image
 * URL, audio flag, message type, read flag, and a balloon id and balloon text. Each field is read
 * and written through a plain getter and setter, and toString lists most of them.
 */
package com.qualerex.dcyy.common.bean.entity;

public class MessageBean extends BaseBean {
    /**
     * Field names start with a capital letter and the accessors drop it, so isLike/setLike pair
     * with IsLike and isReaded/setReaded pair with Readed.
     */
    private String Id;
    private String Avatar;
    private String NickName;
    private boolean IsLike;
    private String Content;
    /**
     * Kept as a String, so no date parsing or time zone is applied here, and callers get the text
     * exactly as it was set.
     */
    private String AddTime;
    private String BalloonId;
    private String BalloonContent;
    private String ImageUrl;
    private boolean HasAudio;
    /**
     * A plain int with no constants in this class, and it is 0 until setMessageType is called.
     */
    private int MessageType;
    private boolean Readed;

    public int getMessageType() {
        return MessageType;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public boolean isLike() {
        return IsLike;
    }

    public void setLike(boolean like) {
        IsLike = like;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getBalloonId() {
        return BalloonId;
    }

    public void setBalloonId(String balloonId) {
        BalloonId = balloonId;
    }

    public String getBalloonContent() {
        return BalloonContent;
    }

    public void setBalloonContent(String balloonContent) {
        BalloonContent = balloonContent;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public boolean isHasAudio() {
        return HasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        HasAudio = hasAudio;
    }

    public boolean isReaded() {
        return Readed;
    }

    public void setReaded(boolean readed) {
        Readed = readed;
    }

    /**
     * Leaves out Avatar and MessageType and, unlike most beans here, does not append
     * super.toString().
     */
    @Override
    public String toString() {
        return "MessageBean{" +
                "Id='" + Id + '\'' +
                ", NickName='" + NickName + '\'' +
                ", IsLike=" + IsLike +
                ", Content='" + Content + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", BalloonId='" + BalloonId + '\'' +
                ", BalloonContent='" + BalloonContent + '\'' +
                ", ImageUrl='" + ImageUrl + '\'' +
                ", HasAudio=" + HasAudio +
                ", Readed=" + Readed +
                '}';
    }
}
