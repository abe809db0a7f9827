/*
 * Stand-in for the AMap search services' point value class (the services call AMap's servers,
 * which can't be had here).
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude/longitude pair. Parcelable because screens hand it to the map picker as an Intent
 * extra ("current_latlng"); Gson reads and writes its two fields when a PoiItem is stored.
 */
public class LatLonPoint implements Parcelable {

    private double latitude;
    private double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    public static final Creator<LatLonPoint> CREATOR = new Creator<LatLonPoint>() {
        @Override
        public LatLonPoint createFromParcel(Parcel source) {
            return new LatLonPoint(source.readDouble(), source.readDouble());
        }

        @Override
        public LatLonPoint[] newArray(int size) {
            return new LatLonPoint[size];
        }
    };

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
