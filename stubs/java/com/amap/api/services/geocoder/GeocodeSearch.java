/*
 * Stand-in for the AMap search services' geocoder (AMap's servers, which hold the address data,
 * can't be had here). There is no address database, so answers are built from the query itself.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AreaNames;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reverse geocoding ({@link #getFromLocationAsyn}) answers an address whose formatted text names
 * the point's coordinates, with "" for province, city, district and township. Geocoding
 * ({@link #getFromLocationNameAsyn}) answers one address for the name, in the province, city and
 * district the name begins with ({@link AreaNames}, the city else the query's), at a point derived
 * from the city and name (the same text always gives the same point, inside mainland China's
 * latitude/longitude range). A missing point or an empty name is answered with code 1901 and, for
 * geocoding, no addresses. Coordinates are used as given whatever the query's coordinate type.
 * <p>
 * As with the real service the listener is called later on the main thread.
 */
public class GeocodeSearch {

    /** Coordinates in AMap's own (GCJ-02) system. */
    public static final String AMAP = "autonavi";
    /** Coordinates from GPS (WGS-84). */
    public static final String GPS = "gps";

    /** The service's success code. */
    static final int CODE_SUCCESS = 1000;
    /** The service's code for a missing or malformed parameter. */
    static final int CODE_INVALID_PARAMETER = 1901;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's radius is ignored in this stub; AMap's service uses it as the range in metres
     * around the point.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final LatLonPoint p = query == null ? null : query.getPoint();
        final RegeocodeResult result;
        final int code;
        if (p == null) {
            result = new RegeocodeResult(query, null);
            code = CODE_INVALID_PARAMETER;
        } else {
            String text = String.format(Locale.US, "坐标(%.6f,%.6f)", p.getLatitude(), p.getLongitude());
            result = new RegeocodeResult(query, new RegeocodeAddress(text, "", "", "", ""));
            code = CODE_SUCCESS;
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, code);
            }
        });
    }

    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        String name = query == null ? "" : query.getLocationName().trim();
        String city = query == null ? "" : query.getCity().trim();
        final List<GeocodeAddress> addresses = new ArrayList<>();
        final int code;
        if (name.isEmpty()) {
            code = CODE_INVALID_PARAMETER;
        } else {
            String[] area = AreaNames.of(name, city);
            addresses.add(new GeocodeAddress(city + name, pointFor(city + "|" + name), area[0], area[1], area[2]));
            code = CODE_SUCCESS;
        }
        final GeocodeResult result = new GeocodeResult(query, addresses);
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGeocodeSearched(result, code);
            }
        });
    }

    /** A fixed point for a piece of text: latitude in [20, 45), longitude in [100, 122). */
    private static LatLonPoint pointFor(String text) {
        int a = text.hashCode();
        int b = (text + "#").hashCode();
        return new LatLonPoint(20 + Math.floorMod(a, 25000000) / 1e6, 100 + Math.floorMod(b, 22000000) / 1e6);
    }
}
