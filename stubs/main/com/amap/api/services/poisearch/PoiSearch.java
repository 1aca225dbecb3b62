/**
 * Stand-in for the AMap search SDK's PoiSearch. The stand-in knows no places, so it answers from the query and
 * the device's position (the one last handed to the location stand-in, AMapLocationClient.setLocation): the
 * search finds RESULT_COUNT places, the n-th named "<keyword> n", n x 100 m from the device in turn to the N,
 * NE, E ..., its address the query's city and its point. With no position known it finds nothing. The answer
 * comes on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Locale;

public class PoiSearch {
    /** How many places any search finds. */
    static final int RESULT_COUNT = 15;
    /** Metres in a degree of latitude. */
    private static final double METRES_PER_DEGREE = 111320.0;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
    }

    /** What to search: a keyword, a category and a city (name or code; empty for the whole country). */
    public static class Query {
        private final String queryString;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return queryString;
        }

        public String getCategory() {
            return category;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Zero-based page wanted. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches the query's current page. */
    public void searchPOIAsyn() {
        AMapLocation position = AMapLocationClient.getLastLocation();
        ArrayList<PoiItem> pois = new ArrayList<>();
        int pageCount = 0;
        if (position != null) {
            pageCount = (RESULT_COUNT + query.pageSize - 1) / query.pageSize;
            int first = query.pageNum * query.pageSize;
            for (int i = first; i < Math.min(RESULT_COUNT, first + query.pageSize); i++) {
                pois.add(place(i, position.getLatitude(), position.getLongitude()));
            }
        }
        final PoiResult result = new PoiResult(query, pageCount, pois);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    /** The i-th place found (0-based). */
    private PoiItem place(int i, double lat, double lng) {
        double distance = (i + 1) * 100.0;
        double bearing = Math.toRadians(i * 45.0);
        double placeLat = lat + distance * Math.cos(bearing) / METRES_PER_DEGREE;
        double placeLng = lng + distance * Math.sin(bearing) / (METRES_PER_DEGREE * Math.cos(Math.toRadians(lat)));
        String title = query.queryString + " " + (i + 1);
        String point = String.format(Locale.US, "%.4f°%s %.4f°%s", Math.abs(placeLat), placeLat < 0 ? "S" : "N",
                Math.abs(placeLng), placeLng < 0 ? "W" : "E");
        String snippet = (query.city == null || query.city.isEmpty() ? "" : query.city + " ") + point;
        return new PoiItem(title, new LatLonPoint(placeLat, placeLng), title, snippet);
    }
}
