package com.yk.daguan.entity;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * An answer envelope whose data is a list.
 */
public class DataHttpResult extends HttpResult {

    /**
     * Turns data into a list of the given type; an empty list when there is no data.
     */
    public <T> List<T> getFormedDataList(Class<T> clazz) {
        // A missing data field gives an empty list, never null, so callers can iterate at once.
        if (getData() == null) {
            return new ArrayList<>();
        }
        // Round-trips through a JSON string to turn the generic data fastjson left into typed
        // objects; each call builds a fresh list.
        return JSON.parseArray(JSON.toJSONString(getData()), clazz);
    }
}
