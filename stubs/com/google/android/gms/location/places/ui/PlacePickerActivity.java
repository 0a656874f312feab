/*
 * Stand-in for the Places API of Google Play services (com.google.android.gms.location.places),
 * which needs a device with Play services and Google's servers: only what the app uses.
 * The picker screen, answering the action com.google.android.gms.location.places.ui.PICK_PLACE
 * (registered in the manifest). There is no map to pick on: it returns at once, with RESULT_OK,
 * the place a setting gives: the Java system property "stub.place", written
 * "lat,lng,name,address"; without it, the device location (see
 * com.amap.api.location.StubLocation) named by its city, with "city, country" as the address.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.StubLocation;

public class PlacePickerActivity extends Activity {

    public static final String PROPERTY = "stub.place";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        String setting = System.getProperty(PROPERTY);
        if (!TextUtils.isEmpty(setting)) {
            String[] parts = setting.split(",", 4);
            result.putExtra(PlacePicker.EXTRA_LATITUDE, Double.parseDouble(parts[0].trim()));
            result.putExtra(PlacePicker.EXTRA_LONGITUDE, Double.parseDouble(parts[1].trim()));
            result.putExtra(PlacePicker.EXTRA_NAME, parts.length > 2 ? parts[2].trim() : "");
            result.putExtra(PlacePicker.EXTRA_ADDRESS, parts.length > 3 ? parts[3].trim() : "");
        } else {
            AMapLocation here = StubLocation.read(true);
            String name = TextUtils.isEmpty(here.getCity())
                    ? here.getLatitude() + "," + here.getLongitude() : here.getCity();
            result.putExtra(PlacePicker.EXTRA_LATITUDE, here.getLatitude());
            result.putExtra(PlacePicker.EXTRA_LONGITUDE, here.getLongitude());
            result.putExtra(PlacePicker.EXTRA_NAME, name);
            result.putExtra(PlacePicker.EXTRA_ADDRESS, TextUtils.isEmpty(here.getCity())
                    ? here.getCountry() : here.getCity() + ", " + here.getCountry());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
