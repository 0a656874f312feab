/*
 * Receives the country and city names for the current location.
 */
package com.qualerex.dcyy.maps.listener;

public interface JBHMapLocationTextListner {
    public void onLocationText(String country, String city);
}
