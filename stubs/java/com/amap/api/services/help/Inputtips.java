/*
 * Stand-in for the AMap search services' input tips (AMap's servers, which hold the place data,
 * can't be had here). There is no place database, so the tips are built from the query itself.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AreaNames;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers a keyword with {@link #TIP_COUNT} tips named after the keyword ("关键字", "关键字 2", …)
 * in the query's city. The first tip sits at a point derived from the city and keyword (the same
 * text always gives the same point, inside mainland China's latitude/longitude range); the others
 * follow it about 300 m apart northwards. Each tip's address names its coordinates and its
 * district is the province, city and district the keyword begins with ({@link AreaNames}), the city
 * else the query's city. An empty keyword is answered with {@link #CODE_INVALID_PARAMETER} and no
 * tips.
 * <p>
 * As with the real service the listener is called later on the main thread.
 */
public class Inputtips {

    /** The service's success code. */
    static final int CODE_SUCCESS = 1000;
    /** The service's code for a missing or malformed parameter. */
    static final int CODE_INVALID_PARAMETER = 1901;
    static final int TIP_COUNT = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final String keyword = query == null ? "" : query.getKeyword().trim();
        final String city = query == null ? "" : query.getCity().trim();
        final List<Tip> tips = new ArrayList<>();
        final int code;
        if (keyword.isEmpty()) {
            code = CODE_INVALID_PARAMETER;
        } else {
            code = CODE_SUCCESS;
            String district = String.join("", AreaNames.of(keyword, city));
            LatLonPoint first = pointFor(city + "|" + keyword);
            for (int i = 0; i < TIP_COUNT; i++) {
                // ~300 m per step along the meridian
                LatLonPoint p = new LatLonPoint(first.getLatitude() + i * 0.0027, first.getLongitude());
                String name = i == 0 ? keyword : keyword + " " + (i + 1);
                String address = String.format(Locale.US, "坐标(%.6f,%.6f)", p.getLatitude(), p.getLongitude());
                String id = "T" + Integer.toHexString((name + "@" + address).hashCode());
                tips.add(new Tip(id, p, name, district, address));
            }
        }
        // Only codes 1000 and 1901 come back here, whereas the real service also reports failures
        // such as network errors with other codes.
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips, code);
            }
        });
    }

    /**
     * A fixed point for a piece of text: latitude in [20, 45), longitude in [100, 122).
     */
    static LatLonPoint pointFor(String text) {
        int a = text.hashCode();
        int b = (text + "#").hashCode();
        double lat = 20 + Math.floorMod(a, 25000000) / 1e6;
        double lng = 100 + Math.floorMod(b, 22000000) / 1e6;
        return new LatLonPoint(lat, lng);
    }
}
