/*
 * Part of the stand-in for the AMap search services (AMap's servers, which hold the place data,
 * can't be had here): the area that the words of a search name, for the services that hand back
 * places.
 */
package com.amap.api.services.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the province, city and district that a keyword begins with ("广东省深圳市南山区科技园").
 */
public final class AreaNames {

    private static final Pattern AREA = Pattern.compile("(.+?省)?(.+?市)?(.+?[区县])?");

    private AreaNames() {
    }

    /**
     * {province, city, district}: each as the keyword names it (…省, …市, …区/县), else "", and the
     * city else the given one.
     */
    public static String[] of(String keyword, String city) {
        Matcher m = AREA.matcher(keyword);
        m.lookingAt();
        return new String[] {text(m.group(1)), m.group(2) != null ? m.group(2) : city, text(m.group(3))};
    }

    private static String text(String group) {
        return group == null ? "" : group;
    }
}
