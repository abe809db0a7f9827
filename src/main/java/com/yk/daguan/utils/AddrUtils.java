package com.yk.daguan.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yk.daguan.DaguanApplication;
import com.yk.daguan.entity.AddressBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The province → city → district → street tree of China, read once from the asset
 * {@value #ADDRESS_ASSET} and kept in memory.
 */
public class AddrUtils {

    /**
     * Asset holding a JSON array of provinces: [{"name":"广东省","childs":[{"name":"广州市",
     * "childs":[{"name":"天河区","childs":[{"name":"石牌街道"}]}]}]}].
     */
    public static final String ADDRESS_ASSET = "address.json";

    /**
     * Null until the asset parses once; afterwards every caller gets this same list, so a change
     * to it is seen by all.
     */
    private static List<AddressBean> addressList;

    /**
     * All provinces; the same list on every call. Empty when the asset cannot be read.
     */
    public static synchronized List<AddressBean> getAddress(Context context) {
        if (addressList == null) {
            List<AddressBean> list = null;
            String json = FileUtils.configFromAssets(context, ADDRESS_ASSET);
            if (!TextUtils.isEmpty(json)) {
                try {
                    list = JSON.parseArray(json, AddressBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // An empty asset and a parse error both end up here.
            if (list == null) {
                // Not cached, so a later call tries the asset again.
                return new ArrayList<>();
            }
            addressList = list;
        }
        return addressList;
    }

    /**
     * The province with exactly this name, or null.
     */
    public static AddressBean getProvinceAddressBeanByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Loads through the application instance when no screen has loaded the list yet.
        List<AddressBean> provinces = addressList != null ? addressList
                : getAddress(DaguanApplication.getInstance());
        for (AddressBean province : provinces) {
            // Called on the search name, so a province without a name never matches and cannot
            // throw.
            if (name.equals(province.getName())) {
                return province;
            }
        }
        return null;
    }

    /**
     * The city of the province with exactly this name, or null (also for a null province).
     */
    public static AddressBean.CityChildsBean getCityAddressBeanByName(AddressBean province, String name) {
        // A province whose childs is null has no cities to search.
        if (province == null || TextUtils.isEmpty(name) || province.getChilds() == null) {
            return null;
        }
        for (AddressBean.CityChildsBean city : province.getChilds()) {
            if (name.equals(city.getName())) {
                return city;
            }
        }
        return null;
    }

    /**
     * Sorts the cities in place by the pinyin of their names.
     */
    public static void sortCity(List<AddressBean.CityChildsBean> cityList) {
        if (cityList == null) {
            return;
        }
        Collections.sort(cityList, new Comparator<AddressBean.CityChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean o1, AddressBean.CityChildsBean o2) {
                return comparePinyin(o1.getName(), o2.getName());
            }
        });
    }

    /**
     * Sorts the districts in place by the pinyin of their names.
     */
    public static void sortArea(List<AddressBean.CityChildsBean.CountyChildsBean> areaList) {
        if (areaList == null) {
            return;
        }
        Collections.sort(areaList, new Comparator<AddressBean.CityChildsBean.CountyChildsBean>() {
            @Override
            public int compare(AddressBean.CityChildsBean.CountyChildsBean o1,
                               AddressBean.CityChildsBean.CountyChildsBean o2) {
                return comparePinyin(o1.getName(), o2.getName());
            }
        });
    }

    /**
     * Orders by the pinyin strings PingYinUtil returns, not by the characters' code points.
     * Collections.sort is stable, so names with equal pinyin keep their order.
     */
    private static int comparePinyin(String name1, String name2) {
        return PingYinUtil.getPingYin(name1).compareTo(PingYinUtil.getPingYin(name2));
    }
}
