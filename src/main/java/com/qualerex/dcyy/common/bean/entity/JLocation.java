/*
 * Holds a location as a JLatLong plus title and address strings; the fields are reachable only
 * through toString, which quotes the two strings and appends BaseBean's text.
 */
package com.qualerex.dcyy.common.bean.entity;

public class JLocation extends BaseBean {
    private JLatLong latLong;
    private String title;
    private String address;

    @Override
    public String toString() {
        return "JLocation{" +
                "latLong=" + latLong +
                ", title='" + title + '\'' +
                ", address='" + address + '\'' +
                "} " + super.toString();
    }
}
