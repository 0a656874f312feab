/*
 * Receives results from JBHMapLocationManager: a POI list that is null when empty, one
 * reverse-geocoded Address, or a failure text.
 */
package com.qualerex.dcyy.maps.listener;

import android.location.Address;

import com.qualerex.dcyy.common.bean.entity.PoiBean;

import java.util.List;

public interface JBHMapGetAddrListListner {
    public void onGetAddrListSuccess(List<PoiBean> poiBeen);
    public void onGetOneAddress(Address address);
    public void onGetAddrListFailed(String reason);
}
