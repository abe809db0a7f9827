package com.yk.daguan.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson conversions between JSON text and objects.
 */
public class JsonUtils {

    private static final JsonUtils instance = new JsonUtils();
    /**
     * One Gson serves all calls, since a Gson instance can be shared between threads.
     */
    private static final Gson gson = new Gson();

    public static JsonUtils getInstance() {
        return instance;
    }

    /**
     * Parses the JSON into the given (generic) type, e.g. a TypeToken's type; null for null text.
     */
    public <T> T fromJson(String json, Type type) {
        if (json == null) {
            return null;
        }
        // Malformed JSON throws Gson's JsonSyntaxException; it is not caught here.
        return gson.fromJson(json, type);
    }

    /**
     * For plain classes only: a Class cannot carry the element type of List<X>, which needs
     * fromJson with a Type.
     */
    public static <T> T jsonToObject(String json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }
}
