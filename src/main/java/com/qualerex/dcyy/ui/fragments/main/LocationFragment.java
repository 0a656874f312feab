/*
 * Base fragment that starts repeating AMap location updates once its activity exists and passes
 * each fix to the subclass through onLocationChanged. The client is built on the first
 * startLocation and then reused, so stopLocation and startLocation can alternate. onDestroyView
 * releases the client and clears the field, so the next onActivityCreated builds a fresh one.
 */
package com.qualerex.dcyy.ui.fragments.main;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualerex.dcyy.ui.fragments.BaseFragment;

/**
 * 需要定位的页面的基类: 页面建好后开始高德定位, 结果交给子类的 onLocationChanged;
 * 子类拿到需要的定位后调用 stopLocation。页面销毁时定位一并停止
 */
public abstract class LocationFragment extends BaseFragment implements AMapLocationListener {

    /** The last fix a subclass kept. */
    protected AMapLocation aMapLocation;
    private AMapLocationClient mLocationClient;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLocation();
    }

    protected void startLocation() {
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setNeedAddress(true);
            // Updates repeat every 10 s (10 * 1000 ms) until stopLocation is called; a subclass
            // that needs a single fix stops them itself.
            option.setOnceLocation(false);
            option.setInterval(10 * 1000);
            mLocationClient.setLocationOption(option);
            mLocationClient.setLocationListener(this);
        }
        mLocationClient.startLocation();
    }

    protected void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroyView() {
        if (mLocationClient != null) {
            // onDestroy frees the client; setting the field to null turns later stopLocation calls
            // into no-ops.
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroyView();
    }
}
