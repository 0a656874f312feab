/*
 * Coordinates plus a place title and address. Instances are built from a PoiBean through
 * getPostion, and getName and setName expose the title field under another name.
 */
package com.qualerex.dcyy.common.bean.entity;

/**
 * 气球的位置 (位置触发): 经纬度, 地点名称和地址
 */
public class JPostion extends BaseBean {
    private double latitude;
    private double longitude;
    private String title;
    private String address;

    /**
     * 由地点选择返回的 PoiBean 生成; 没有坐标的 PoiBean 得到 0,0
     */
    public static JPostion getPostion(PoiBean poiBean) {
        // A null PoiBean gives null, not an empty position.
        if (poiBean == null) {
            return null;
        }
        JPostion postion = new JPostion();
        // Without a point, latitude and longitude stay at their default of 0.0.
        if (poiBean.getPoint() != null) {
            postion.latitude = poiBean.getPoint().getLatitude();
            postion.longitude = poiBean.getPoint().getLongitude();
        }
        postion.title = poiBean.getTitle();
        // The PoiBean's snippet becomes the address.
        postion.address = poiBean.getSnippet();
        return postion;
    }

    /**
     * 地点名称 (动态详情的地点行显示它)
     */
    public String getName() {
        // Returns the title field; there is no separate name field.
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    @Override
    public String toString() {
        return "JPostion{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                '}';
    }
}
