/*
 * Holds a moment as the app shows it: author, text, files, privacy, balloon and trigger types,
 * like and comment counts, liked users, comments, place and an active flag. fromBalloon builds one
 * from a BalloonBean, and setMoment copies most fields from another MomentBean into this one.
 * getImageUrl derives a thumbnail from the first file, and the other members are plain accessors
 * over the fields.
 */
package com.qualerex.dcyy.common.bean.entity;

import java.util.ArrayList;

public class MomentBean extends BaseBean {
    private long id;
    private String title;
    private String content;
    private int contentType;
    private ArrayList<MomentFile> files;
    /**
     * Spelled ceatedDate in the field and its accessors, it holds the date text as given, for
     * example BalloonBean.getCreateTime() in fromBalloon.
     */
    private String ceatedDate;
    private int privacyType;
    private String userId;
    private int balloonTypeId;
    private int triggerTypeId;
    private ArrayList<JPostion> positionTrigger;
    private long likeNum;
    private long commentNum;
    private boolean liked;
    /**
     * Author of the moment, of which fromBalloon fills only the id, nickname and avatar.
     */
    private User source;
    private ArrayList<User> likedUserList;
    private ArrayList<MomentCommentBean> commentList;
    private boolean isSystem;
    private JDate jDate;
    private ArrayList<PrivacyUser> userPrivacy;
    private double longitude;
    private double latitude;
    /**
     * fromBalloon sets this true only when the balloon is active and not deleted, and setActive
     * can override it.
     */
    private boolean active;
    /**
     * Stays null unless a position name is known, and fromBalloon creates it with only the name
     * set.
     */
    private JPostion position;

    /**
     * The moment of a balloon as the server returns it (balloon/{id}, balloon/search): its author,
     * time, photos (files of type 1), text, place, likes and kind. Comments come separately.
     */
    public static MomentBean fromBalloon(BalloonBean balloon) {
        // Starts from an empty bean, so fields the balloon does not supply keep Java defaults of
        // 0, false or null. These include title, contentType, privacyType, triggerTypeId,
        // commentNum and the comment and liked-user lists.
        MomentBean m = new MomentBean();
        m.id = balloon.getId();
        m.content = balloon.getContent();
        m.ceatedDate = balloon.getCreateTime();
        // The numeric user id becomes a string because userId is a String here, so 42 becomes
        // "42".
        m.userId = String.valueOf(balloon.getUserId());
        m.source = new User();
        m.source.setId(balloon.getUserId());
        m.source.setNickName(balloon.getNickName());
        m.source.setAvatar(balloon.getAvatar());
        // Always a non-null list, possibly empty, even when the balloon has no files.
        m.files = new ArrayList<>();
        if (balloon.getBalloonFiles() != null) {
            for (BalloonFiles f : balloon.getBalloonFiles()) {
                // Skips every file whose type id is not 1, so a balloon with one type-1 file and
                // two other files yields a one-element list.
                if (f.getTypeId() != 1) continue;
                MomentFile file = new MomentFile();
                // Only fileName and fileUrl are set, and name, desc and both thumbnail fields stay
                // null.
                file.setFileName(f.getFileKey());
                file.setFileUrl(f.getUrl());
                m.files.add(file);
            }
        }
        m.balloonTypeId = balloon.getBalloonType();
        // likeNum comes from the balloon's praise count.
        m.likeNum = balloon.getPraiseNum();
        m.liked = balloon.isLiked();
        m.isSystem = balloon.isSystem();
        m.latitude = balloon.getLatitude();
        m.longitude = balloon.getLongitude();
        // A deleted balloon reads as inactive even if its active flag is true, because true &&
        // !true gives false.
        m.active = balloon.isActive() && !balloon.isDelete();
        if (balloon.getPositionName() != null) {
            m.position = new JPostion();
            m.position.setName(balloon.getPositionName());
        }
        return m;
    }

    public JPostion getPosition() {
        return position;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Copies field by field from another bean, and lists and source are shared by reference, so
     * changing one bean's files or commentList changes the other's. jDate, longitude, latitude,
     * active, position, flagmarker and tempCount are not copied and keep this bean's values.
     */
    public void setMoment(MomentBean momentBean) {
        this.id = momentBean.id;
        this.title = momentBean.title;
        this.content = momentBean.content;
        this.contentType = momentBean.contentType;
        this.files = momentBean.files;
        this.ceatedDate = momentBean.ceatedDate;
        this.privacyType = momentBean.privacyType;
        this.userId = momentBean.userId;
        this.balloonTypeId = momentBean.balloonTypeId;
        this.triggerTypeId = momentBean.triggerTypeId;
        this.positionTrigger = momentBean.positionTrigger;
        this.likeNum = momentBean.likeNum;
        this.commentNum = momentBean.commentNum;
        this.liked = momentBean.liked;
        this.source = momentBean.source;
        this.likedUserList = momentBean.likedUserList;
        this.commentList = momentBean.commentList;
        // Reads the other bean's flag through isSystem(), which returns the same field.
        this.isSystem = momentBean.isSystem();
        this.userPrivacy = momentBean.userPrivacy;
    }

    public ArrayList<PrivacyUser> getUserPrivacy() {
        return userPrivacy;
    }

    public void setUserPrivacy(ArrayList<PrivacyUser> userPrivacy) {
        this.userPrivacy = userPrivacy;
    }

    /**
     * Returns the thumbnail URL of the first file, or null when files is null or empty, and
     * ignores any other files.
     */
    public String getImageUrl() {
        if (files != null && files.size() > 0) {
            return files.get(0).getThumUrl();
        } else {
            return null;
        }
    }

    public JDate getjDate() {
        return jDate;
    }

    public void setjDate(JDate jDate) {
        this.jDate = jDate;
    }

    /**
     * Private and starting at 0, it is exposed through getFlagmarker and setFlagmarker.
     */
    private int flagmarker = 0;
    /**
     * Public and mutable with no accessor, so any caller can change it directly, and it starts at
     * 0.
     */
    public int tempCount = 0;

    public int getFlagmarker() {
        return flagmarker;
    }

    public void setFlagmarker(int flagmarker) {
        this.flagmarker = flagmarker;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public ArrayList<MomentFile> getFiles() {
        return files;
    }

    public void setFiles(ArrayList<MomentFile> files) {
        this.files = files;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getBalloonTypeId() {
        return balloonTypeId;
    }

    public void setBalloonTypeId(int balloonTypeId) {
        this.balloonTypeId = balloonTypeId;
    }

    public int getTriggerTypeId() {
        return triggerTypeId;
    }

    public void setTriggerTypeId(int triggerTypeId) {
        this.triggerTypeId = triggerTypeId;
    }

    public ArrayList<JPostion> getPositionTrigger() {
        return positionTrigger;
    }

    public void setPositionTrigger(ArrayList<JPostion> positionTrigger) {
        this.positionTrigger = positionTrigger;
    }

    public long getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(long likeNum) {
        this.likeNum = likeNum;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(long commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public User getSource() {
        return source;
    }

    public void setSource(User source) {
        this.source = source;
    }

    public ArrayList<User> getLikedUserList() {
        return likedUserList;
    }

    public void setLikedUserList(ArrayList<User> likedUserList) {
        this.likedUserList = likedUserList;
    }

    public ArrayList<MomentCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(ArrayList<MomentCommentBean> commentList) {
        this.commentList = commentList;
    }

    public boolean isSystem() {
        return isSystem;
    }

    public void setIsSystem(boolean isSystem) {
        this.isSystem = isSystem;
    }

    public String getCeatedDate() {
        return ceatedDate;
    }

    public void setCeatedDate(String ceatedDate) {
        this.ceatedDate = ceatedDate;
    }

    /**
     * Leaves out longitude, latitude, active, position, flagmarker and tempCount, then appends
     * super.toString().
     */
    @Override
    public String toString() {
        return "MomentBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", contentType=" + contentType +
                ", files=" + files +
                ", ceatedDate='" + ceatedDate + '\'' +
                ", privacyType=" + privacyType +
                ", userId='" + userId + '\'' +
                ", balloonTypeId=" + balloonTypeId +
                ", triggerTypeId=" + triggerTypeId +
                ", positionTrigger=" + positionTrigger +
                ", likeNum=" + likeNum +
                ", commentNum=" + commentNum +
                ", liked=" + liked +
                ", source=" + source +
                ", likedUserList=" + likedUserList +
                ", commentList=" + commentList +
                ", isSystem=" + isSystem +
                ", userPrivacy=" + userPrivacy +
                ", jDate=" + jDate +
                "} " + super.toString();
    }
}
