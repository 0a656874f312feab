/*
 * Holds a nearby user with a user id, avatar, nickname, coordinates, distance, sex, friend and
 * requested flags, a type and an initial string. getDistanceStr turns the stored distance into
 * short display text, and the rest are plain accessors.
 */
package com.qualerex.dcyy.common.bean.entity;

public class NearyFriend extends BaseBean {
    private int type;
    private String initial;
    private String Avatar;
    private String NickName;
    /**
     * Coordinates are typed as Number, so any boxed numeric type fits, and they are null until
     * set.
     */
    private Number Longitude;
    private Number Latitude;
    /**
     * An int that getDistanceStr treats as metres.
     */
    private int Distance;
    private boolean IsFriend;
    private int sex;
    private boolean Requested;

    public int getUserId() {
        return UserId;
    }

    private int UserId;

    public void setUserId(int userId) {
        UserId = userId;
    }

    public boolean isFriend() {
        return IsFriend;
    }

    public void setIsFriend(boolean isFriend) {
        IsFriend = isFriend;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getDistance() {
        return Distance;
    }

    public String getDistanceStr() {
        // Below 1000 it prints the value with an m suffix, so 850 gives "850m". From 1000 up it
        // uses integer division and drops the remainder, so 1000 gives "1km" and 2999 gives "2km".
        return getDistance() < 1000 ? getDistance() + "m" : getDistance() / 1000 + "km";
    }

    public void setDistance(int distance) {
        Distance = distance;
    }

    public Number getLatitude() {
        return Latitude;
    }

    public void setLatitude(Number latitude) {
        Latitude = latitude;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public Number getLongitude() {
        return Longitude;
    }

    public void setLongitude(Number longitude) {
        Longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public boolean isRequested() {
        return Requested;
    }

    public void setRequested(boolean requested) {
        Requested = requested;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
