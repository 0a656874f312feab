/*
 * Stand-in for the AMap (Gaode) SDK: the real SDK needs a device and AMap's servers, so this
 * plain replacement carries only what the app's JBHMapLocationManager uses, in the old listener
 * form (onPoiSearched / onPoiItemDetailSearched).
 * searchPOIAsyn() answers on the main looper, with rCode 0, from a small list of places made from
 * the query, with no network: eight places around the bound's centre (or the device location from
 * the setting, see StubLocation), at growing distances inside the radius (1000 m without a bound),
 * each named by the keyword (or a kind of place when the keyword is empty) and its direction.
 * The places have no discounts or group buys, so a query limited to those finds nothing.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.StubLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    private static final int DEFAULT_RADIUS = 1000;
    private static final double METERS_PER_DEGREE = 111320.0;
    private static final String[] KINDS = {"Park", "Restaurant", "Hotel", "Bank",
            "Supermarket", "Hospital", "School", "Metro Station"};
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(new PoiResult(q, findPlaces(q, b), pageCount(q)), 0);
                }
            }
        });
    }

    /** How many pages the places of this query fill. */
    private static int pageCount(Query q) {
        if (q.limitDiscount || q.limitGroupbuy) {
            return 0;
        }
        return (KINDS.length + q.pageSize - 1) / q.pageSize;
    }

    private static ArrayList<PoiItem> findPlaces(Query q, SearchBound b) {
        ArrayList<PoiItem> page = new ArrayList<>();
        if (q.limitDiscount || q.limitGroupbuy) {
            return page;
        }
        AMapLocation device = StubLocation.read(true);
        LatLonPoint center = b != null ? b.center
                : new LatLonPoint(device.getLatitude(), device.getLongitude());
        int radius = b != null ? b.radiusInMeters : DEFAULT_RADIUS;
        String city = TextUtils.isEmpty(q.city) ? device.getCity() : q.city;

        int from = q.pageNum * q.pageSize;
        int to = Math.min(from + q.pageSize, KINDS.length);
        for (int i = from; i < to; i++) {
            // i-th place: bearing i * 45 degrees, distance growing with i
            int distance = radius * (i + 1) / (KINDS.length + 1);
            double bearing = Math.toRadians(i * 45);
            double lat = center.getLatitude() + distance * Math.cos(bearing) / METERS_PER_DEGREE;
            double lng = center.getLongitude() + distance * Math.sin(bearing)
                    / (METERS_PER_DEGREE * Math.cos(Math.toRadians(center.getLatitude())));
            String name = TextUtils.isEmpty(q.query) ? KINDS[i] : q.query;
            String title = name + " (" + DIRECTIONS[i] + ")";
            String snippet = (TextUtils.isEmpty(city) ? "" : city + ", ") + distance + " m " + DIRECTIONS[i];
            page.add(new PoiItem("stub-" + i, new LatLonPoint(lat, lng), title, snippet));
        }
        return page;
    }

    public static class Query {
        private String query;
        private String ctgr;
        private String city;
        private int pageSize = 20;
        private int pageNum = 0;
        private boolean limitDiscount = false;
        private boolean limitGroupbuy = false;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setLimitDiscount(boolean limitDiscount) {
            this.limitDiscount = limitDiscount;
        }

        public void setLimitGroupbuy(boolean limitGroupbuy) {
            this.limitGroupbuy = limitGroupbuy;
        }
    }

    public static class SearchBound {
        private LatLonPoint center;
        private int radiusInMeters;
        private boolean isDistanceSort;

        /** The stand-in's places always come nearest first, whatever isDistanceSort says. */
        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
            this.isDistanceSort = isDistanceSort;
        }
    }
}
