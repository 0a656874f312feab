/*
 * Wraps two location providers behind one object. The stored user language picks AMap for
 * simplified Chinese, or Google's fused location API for any other language when Play services are
 * available, and the constructor runs init before any start call. Fixes go to the location-changed
 * listener, and country and city text go to the text listener. That text comes straight from the
 * AMap result or, for Google, from a background reverse geocode. AMap fixes also store the city
 * and point that the two AMap POI searches read, and their results return through onPoiSearched to
 * the address-list listener.
 */
package com.qualerex.dcyy.maps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.qualerex.dcyy.app.JBHApplication;
import com.qualerex.dcyy.common.bean.entity.JLatLong;
import com.qualerex.dcyy.common.bean.entity.PoiBean;
import com.qualerex.dcyy.common.utils.JBHPreferenceUtil;
import com.qualerex.dcyy.maps.listener.JBHMapGetAddrListListner;
import com.qualerex.dcyy.maps.listener.JBHMapLocationChangedListner;
import com.qualerex.dcyy.maps.listener.JBHMapLocationTextListner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/* 采用高德或谷歌定位
 * */
public class JBHMapLocationManager implements AMapLocationListener, PoiSearch.OnPoiSearchListener {
    /**
     * Set by init and read by startLocation and stopLocation to decide which client to drive.
     */
    private JBHMapType mLocationType;
    private JBHMapLocationChangedListner mLocationChangedListner;
    private JBHMapGetAddrListListner mGetAddrListListner;
    private JBHMapLocationTextListner mLocationTextListner;


    private Context mContext;
    /**
     * City from the latest AMap fix; it stays empty until then, so a keyword search made before a
     * fix carries an empty city.
     */
    private String mCurrentCity = "";
    private String mKeyword;
    /**
     * Point of the latest fix; only the AMap callback sets it, so under Google it stays null and
     * searchByDistance does nothing.
     */
    private LatLonPoint mLatLonPoint = null;


    //高德地图
    private AMapLocationClient aMapLocationClient;

    //谷歌地图
    private GoogleApiClient mGoogleApiClient;
    /**
     * Google update request with an interval of 60 * 1000 = 60000 ms, a fastest interval of 16 ms
     * and high-accuracy priority; it is reused on every connect.
     */
    private LocationRequest GOOGLE_LOCATION_REQUEST = LocationRequest.create()
            .setInterval(60 * 1000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


    /**
     * Takes the application context rather than a caller's, and runs init so the provider is
     * chosen before startLocation.
     */
    public JBHMapLocationManager() {
        mContext = JBHApplication.getAppContext();
        init();
    }

    /**
     * Compares the stored language with Locale.SIMPLIFIED_CHINESE.getLanguage(), which is "zh": a
     * stored "zh" selects AMap and "en" selects Google. The null checks keep any client already
     * built if init runs again.
     */
    public void init() {
        String language = JBHPreferenceUtil.getUserLanguage(JBHApplication.getAppContext());
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            //使用高德地图
            mLocationType = JBHMapType.TYPE_GAODE;
            if (aMapLocationClient == null) {
                aMapLocationClient = new AMapLocationClient(JBHApplication.getAppContext());
            }
        } else {
            //使用谷歌地图
            mLocationType = JBHMapType.TYPE_GOOGLE;
            // Without Play services the Google client stays null, so startLocation and the resume
            // and pause hooks do nothing, and no listener is told of a failure.
            if (mGoogleApiClient == null && GooglePlayServicesUtil.isGooglePlayServicesAvailable(JBHApplication.getAppContext()) == ConnectionResult.SUCCESS) {
                mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks(new MyConnectionCallbacks())
                        .addOnConnectionFailedListener(new GoogleConnectionFailed())
                        .build();
            }
        }
    }


    /**
     * Needs init first; AMap starts repeating updates at once, while Google only connects here and
     * starts updates later in MyConnectionCallbacks.onConnected.
     */
    public void startLocation() {
        if (mLocationType == JBHMapType.TYPE_GAODE) {
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 是否需要返回逆地理编码信息
            mLocationOption.setNeedAddress(true);
            //是否只定位一次
            mLocationOption.setOnceLocation(false);
            // 设置是否强制刷新WIFI
            mLocationOption.setWifiActiveScan(true);
            // 设置是否开启模拟定位开关
            mLocationOption.setMockEnable(false);
            // 设置定位请求时间间隔，单位毫秒
            mLocationOption.setInterval(10 * 60 * 1000);
            // The interval above is 10 * 60 * 1000 = 600000 ms, so after the first fix AMap
            // repeats every ten minutes; the option and listener are set before startLocation, and
            // init already created the client in this mode.
            aMapLocationClient.setLocationOption(mLocationOption);
            //设置定位监听
            aMapLocationClient.setLocationListener(this);
            // 开始定位
            aMapLocationClient.startLocation();
        } else if (mLocationType == JBHMapType.TYPE_GOOGLE) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * AMap is stopped and then destroyed, while Google is only disconnected.
     */
    public void stopLocation() {
        if (mLocationType == JBHMapType.TYPE_GAODE) {
            if (aMapLocationClient != null) {
                aMapLocationClient.stopLocation();
                aMapLocationClient.onDestroy();
            }
        } else if (mLocationType == JBHMapType.TYPE_GOOGLE) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    /**
     * These two hooks act only on the Google client, whatever mLocationType is, and do nothing
     * while it is null, as when init chose AMap; each resume reconnects and so runs onConnected
     * again.
     */
    public void onActivityResume() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    public void onActivityPause() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Each setter replaces the one listener of its kind; null turns those callbacks off, since
     * every delivery checks for null first.
     */
    public void setOnLocationChangedlistener(JBHMapLocationChangedListner listener) {
        mLocationChangedListner = listener;
    }

    public void setGetAddrListListner(JBHMapGetAddrListListner listner) {
        mGetAddrListListner = listner;
    }

    public void setLocationTextListner(JBHMapLocationTextListner listner) {
        mLocationTextListner = listner;
    }

    /**
     * Searches AMap POIs by keyword within mCurrentCity, taking the first page of up to 20
     * results; a null or empty keyword is dropped with no callback, and results arrive later in
     * onPoiSearched.
     */
    public void searchByKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            PoiSearch.Query query = new PoiSearch.Query(keyword, "", mCurrentCity);
            query.setPageSize(20);
            query.setPageNum(0);
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Asks for up to 10 POIs of any keyword and category within 1000 m of the last AMap fix; with
     * no fix yet nothing is sent and no listener is called.
     */
    public void searchByDistance() {

        PoiSearch.Query query = new PoiSearch.Query("", "", "");//第一个参数表示要搜索热词，第二个参数表示类别，第三个参数表示城市

        query.setPageSize(10);//每页最多返回多少条poiResult
        query.setPageNum(0);//第几页
        query.setLimitDiscount(false);   //设置是否只返回有优惠poi
        query.setLimitGroupbuy(false); //设置是否只返回查询区域有团购的poi

        if (mLatLonPoint != null) {
            PoiSearch poiSearch = new PoiSearch(mContext, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(mLatLonPoint, 1000, true));
            poiSearch.searchPOIAsyn();
        }

    }


    /*-------------------------高德地图 回调 接口-------------------*/
    //高德定位监听实现
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Point and city are stored before the listeners run, so a search started from inside a
        // listener already uses this fix; AMapLocation is passed as an android Location to
        // onNewLocation.
        mLatLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        mCurrentCity = aMapLocation.getCity();
        if (mLocationChangedListner != null) {
            mLocationChangedListner.onNewLocation(aMapLocation);
        }

        if (mLocationTextListner != null) {
            mLocationTextListner.onLocationText(aMapLocation.getCountry(), aMapLocation.getCity());
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 0 takes the result path, and every other code goes to onGetAddrListFailed.
        // Code 27 gets a fixed message, while 32 and all others get "error code:" plus the number,
        // for example "error code:32".
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {//搜索poi的结果
                List<PoiItem> poiItems = result.getPois();//取得第一页的poiitem数据，页数从数字0开始
                if (poiItems != null && poiItems.size() > 0) {
                    // Each PoiItem becomes a PoiBean holding its coordinates as a JLatLong plus
                    // its title and snippet, in the order the search returned them.
                    ArrayList<PoiBean> mSearchList = new ArrayList<>();
                    for (int i = 0; i < poiItems.size(); i++) {
                        PoiItem item = poiItems.get(i);
                        JLatLong ll = new JLatLong(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        mSearchList.add(new PoiBean(ll, item.getTitle(), item.getSnippet(), 0, false));
                    }
                    if (mGetAddrListListner != null) {
                        mGetAddrListListner.onGetAddrListSuccess(mSearchList);
                    }
                } else {
                    // No items, like a missing result or query below, is still reported through
                    // the success callback, with null in place of an empty list.
                    if (mGetAddrListListner != null) {
                        mGetAddrListListner.onGetAddrListSuccess(null);
                    }
                }
            } else {
                if (mGetAddrListListner != null) {
                    mGetAddrListListner.onGetAddrListSuccess(null);
                }
            }
        } else if (rCode == 27) {
            if (mGetAddrListListner != null) {
                mGetAddrListListner.onGetAddrListFailed("网络错误");
            }
        } else if (rCode == 32) {
            if (mGetAddrListListner != null) {
                mGetAddrListListner.onGetAddrListFailed("error code:" + rCode);
            }
        } else {
            if (mGetAddrListListner != null) {
                mGetAddrListListner.onGetAddrListFailed("error code:" + rCode);
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }


    /*-------------------------谷歌地图 回调 接口-----------------*/
    class MyConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle bundle) {
            // Runs on each successful connect, including reconnects from onActivityResume, and
            // registers a new GoogleNewLocationListener each time. The last known location is then
            // delivered at once, and only this fix is reverse geocoded into country and city text.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, GOOGLE_LOCATION_REQUEST, new GoogleNewLocationListener());
            if (mGoogleApiClient.isConnected()) {
                Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                if (location != null) {
                    if (mLocationChangedListner != null) {
                        mLocationChangedListner.onNewLocation(location);
                    }
                    // Geocoder lookups block, so this one runs in an AsyncTask rather than inside
                    // the connection callback.
                    new GetLocationAddressAsyn().execute(location);
                }
            }
        }

        @Override
        public void onConnectionSuspended(int cause) {

        }
    }

    /**
     * Reverse geocodes one Location on a background thread and delivers the result on the main
     * thread in onPostExecute.
     */
    private class GetLocationAddressAsyn extends AsyncTask<Location, Integer, Address> {
        @Override
        protected Address doInBackground(Location... params) {
            Address mAddress = null;
            Geocoder gc = new Geocoder(mContext);
            try {
                // Asks for up to 10 candidate addresses but keeps only the first; an IOException
                // or an empty answer yields null.
                List<Address> addresses = gc.getFromLocation(params[0].getLatitude(), params[0].getLongitude(), 10);
                if (addresses != null && addresses.size() > 0) {
                    mAddress = addresses.get(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mAddress;
        }

        @Override
        protected void onPostExecute(Address address) {
            // A null address ends here, so neither listener learns that the lookup found nothing.
            if (address != null) {
                if (mGetAddrListListner != null) {
                    mGetAddrListListner.onGetOneAddress(address);
                }

                if (mLocationTextListner != null) {
                    // For Google the text is the country name and locality, which match the
                    // country and city that AMap supplies.
                    mLocationTextListner.onLocationText(address.getCountryName(), address.getLocality());
                }
            }
        }
    }


    private class GoogleNewLocationListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // Forwards each non-null fix but, unlike the connect path, neither geocodes it nor
            // sets mLatLonPoint or mCurrentCity.
            if (location != null && mLocationChangedListner != null) {
                mLocationChangedListner.onNewLocation(location);
            }
        }
    }

    private class GoogleConnectionFailed implements GoogleApiClient.OnConnectionFailedListener {

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // The only call to onLocationFailed in this class, so it reports only a failed Google
            // connection.
            if (mLocationChangedListner != null) {
                mLocationChangedListner.onLocationFailed();
            }
        }
    }
}
