package com.yk.daguan.entity;

/**
 * A key with its display value, used for form options and for the value a form row uploads
 * (k is the request key, v the value).
 */
public class KeyValuePair {

    private String k;
    private String v;

    public KeyValuePair() {
    }

    public KeyValuePair(String k, String v) {
        this.k = k;
        this.v = v;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    @Override
    public String toString() {
        // Renders as k=v, e.g. key "area" with value "x" gives "area=x"; a null side prints as
        // "null".
        return k + "=" + v;
    }
}
