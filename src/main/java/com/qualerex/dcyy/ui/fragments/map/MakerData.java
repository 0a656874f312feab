/*
 * Mutable data for one map marker: its position, its balloon count and type, whether the balloon
 * is the user's own, and the video or balloon list bound to it. No value is checked or derived
 * here; each setter stores exactly what it is given.
 */
package com.qualerex.dcyy.ui.fragments.map;

import com.qualerex.dcyy.common.bean.entity.BalloonBean;
import com.qualerex.dcyy.common.bean.entity.VideoBean;

import java.util.ArrayList;

public class MakerData {

    private boolean isMyBalloon;

    public boolean isMyBalloon() {
        return isMyBalloon;
    }

    public void setMyBalloon(boolean myBalloon) {
        isMyBalloon = myBalloon;
    }

    public VideoBean getBindVideo() {
        return bindVideo;
    }

    public void setBindVideo(VideoBean bindVideo) {
        this.bindVideo = bindVideo;
    }

    public ArrayList<BalloonBean> getBindBalloonList() {
        return bindBalloonList;
    }

    public void setBindBalloonList(ArrayList<BalloonBean> bindBalloonList) {
        this.bindBalloonList = bindBalloonList;
    }

    private VideoBean bindVideo;
    /**
     * The list is stored and returned by reference, so a change made through either side is seen
     * by the other.
     */
    private ArrayList<BalloonBean> bindBalloonList;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }

    private double latitude;
    private double longtitude;

    public int getBalloonCount() {
        return balloonCount;
    }

    public void setBalloonCount(int balloonCount) {
        this.balloonCount = balloonCount;
    }

    /**
     * Kept apart from bindBalloonList; nothing here keeps it equal to that list's size.
     */
    private int balloonCount;

    public int getBalloonType() {
        return balloonType;
    }

    public void setBalloonType(int balloonType) {
        this.balloonType = balloonType;
    }

    /**
     * A raw int; this class accepts any value.
     */
    private int balloonType;

}
