/*
 * Supplies an AMap info window that is the same for every marker: it inflates the item_left_menu
 * layout with the context given to the constructor, without reading the marker. getInfoContents
 * returns null because the whole window comes from getInfoWindow.
 */
package com.qualerex.dcyy.ui.fragments.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.qualerex.dcyy.R;
import com.qualerex.dcyy.common.bean.entity.User;

public class UserInfoWindowAdapter implements AMap.InfoWindowAdapter{

    private Context context;
    private User user;

    public UserInfoWindowAdapter (Context context,User user){
        this.context = context;
        this.user = user;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // A null parent means the inflated view gets no layout params from a container, and a
        // fresh view is built on each call.
        View infoWindow = LayoutInflater.from(context).inflate(R.layout.item_left_menu,null);

        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }
}
