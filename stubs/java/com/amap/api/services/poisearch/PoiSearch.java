/*
 * Stand-in for the AMap search services' POI search (AMap's servers, which hold the place data,
 * can't be had here). There is no place database, so the places are built from the query and the
 * search bound.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AreaNames;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Answers a search with {@link #TOTAL} places: the first at the bound's centre, the others spread
 * round it at growing distances inside the bound's radius (so they are already in distance order).
 * Titles come from the keyword, else the type, else "地图选点": "科技园", "科技园 2", …. Each
 * snippet names the place's coordinates; province, city and district are those the keyword begins
 * with ({@link AreaNames}), the city else the query's city. Without a bound the centre is a point
 * derived from the city and title, the same text always giving the same point. Pages are cut from those
 * {@link #TOTAL} places by the query's page size and number (page 0 and 1 are both the first).
 * No cities are ever suggested.
 * <p>
 * As with the real service the listener is called later on the main thread, with code 1000.
 */
public class PoiSearch {

    /** The service's success code. */
    static final int CODE_SUCCESS = 1000;
    static final int TOTAL = 10;
    private static final int DEFAULT_RADIUS = 1000;
    private static final double METERS_PER_DEGREE = 111320;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem poiItem, int rCode);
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
        final PoiResult result = search();
        mainHandler.post(() -> {
            if (listener != null) {
                // Always code 1000, since nothing here can fail, whereas the real service reports
                // failures such as network errors with other codes.
                listener.onPoiSearched(result, CODE_SUCCESS);
            }
        });
    }

    private PoiResult search() {
        Query q = query != null ? query : new Query("", "", "");
        String base = !q.getQueryString().trim().isEmpty() ? q.getQueryString().trim()
                : !q.getCategory().trim().isEmpty() ? q.getCategory().trim() : "地图选点";
        String city = q.getCity().trim();
        String[] area = AreaNames.of(q.getQueryString().trim(), city);
        LatLonPoint centre = bound != null && bound.getCenter() != null
                ? bound.getCenter() : pointFor(city + "|" + base);
        int radius = bound != null && bound.getRange() > 0 ? bound.getRange() : DEFAULT_RADIUS;

        int pageSize = q.getPageSize() > 0 ? q.getPageSize() : 20;
        int page = Math.max(1, q.getPageNum());
        int from = (page - 1) * pageSize;
        int to = Math.min(TOTAL, from + pageSize);

        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = from; i < to; i++) {
            LatLonPoint p = i == 0 ? centre
                    : offset(centre, radius * (double) i / TOTAL, 360.0 * i / (TOTAL - 1));
            String title = i == 0 ? base : base + " " + (i + 1);
            String snippet = String.format(Locale.US, "坐标(%.6f,%.6f)", p.getLatitude(), p.getLongitude());
            PoiItem item = new PoiItem("P" + Integer.toHexString((title + "@" + snippet).hashCode()), p, title, snippet);
            item.setProvinceName(area[0]);
            item.setCityName(area[1]);
            item.setAdName(area[2]);
            pois.add(item);
        }
        return new PoiResult(q, pois, Collections.<SuggestionCity>emptyList());
    }

    /** The point {@code meters} away from {@code from} on the given compass bearing. */
    private static LatLonPoint offset(LatLonPoint from, double meters, double bearingDegrees) {
        double rad = Math.toRadians(bearingDegrees);
        double dLat = meters * Math.cos(rad) / METERS_PER_DEGREE;
        double cosLat = Math.max(0.01, Math.cos(Math.toRadians(from.getLatitude())));
        double dLng = meters * Math.sin(rad) / (METERS_PER_DEGREE * cosLat);
        return new LatLonPoint(from.getLatitude() + dLat, from.getLongitude() + dLng);
    }

    /** A fixed point for a piece of text: latitude in [20, 45), longitude in [100, 122). */
    private static LatLonPoint pointFor(String text) {
        int a = text.hashCode();
        int b = (text + "#").hashCode();
        return new LatLonPoint(20 + Math.floorMod(a, 25000000) / 1e6, 100 + Math.floorMod(b, 22000000) / 1e6);
    }

    /**
     * What to search for: keyword, POI type and city ("" for each means any), and which page.
     */
    public static class Query {

        private String queryString;
        private String category;
        private String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String queryString, String category, String city) {
            this.queryString = queryString == null ? "" : queryString;
            this.category = category == null ? "" : category;
            this.city = city == null ? "" : city;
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

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    /**
     * A circle to search in: centre, radius in metres, and whether to order by distance.
     */
    public static class SearchBound {

        private LatLonPoint center;
        private int range;
        private boolean distanceSort;

        public SearchBound(LatLonPoint center, int range, boolean isDistanceSort) {
            this.center = center;
            this.range = range;
            this.distanceSort = isDistanceSort;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return range;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }
    }
}
