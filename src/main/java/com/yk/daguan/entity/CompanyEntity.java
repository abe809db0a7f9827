package com.yk.daguan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * The company part of a project detail ("company"). Its keys are the request keys of the
 * project-introduction form (asset add_project_introduce.json), which fills its rows from this
 * object's JSON and sends the edited rows back; the entity therefore keeps every key the server
 * sends, in order, instead of a fixed set of fields.
 */
public class CompanyEntity extends LinkedHashMap<String, Object> implements Parcelable {

    /**
     * Empty company; keys are added as the form or the server fills them.
     */
    public CompanyEntity() {
    }

    protected CompanyEntity(Parcel in) {
        // The whole map travels as one JSON string, the form writeToParcel gives it.
        String json = in.readString();
        if (json != null) {
            // Values come back as fastjson parses them; a nested object returns as a JSONObject,
            // whatever type it was written as.
            JSONObject values = JSON.parseObject(json);
            if (values != null) {
                putAll(values);
            }
        }
    }

    /**
     * The value of key as text, or null when it is missing.
     */
    public String getString(String key) {
        Object value = get(key);
        // A missing key and a key mapped to null both give null; a number 12 gives "12".
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as JSON, so only values fastjson can serialize survive the parcel.
        dest.writeString(JSON.toJSONString(this));
    }

    @Override
    public int describeContents() {
        // No file descriptors in the parcel.
        return 0;
    }

    public static final Creator<CompanyEntity> CREATOR = new Creator<CompanyEntity>() {
        @Override
        public CompanyEntity createFromParcel(Parcel in) {
            return new CompanyEntity(in);
        }

        @Override
        public CompanyEntity[] newArray(int size) {
            return new CompanyEntity[size];
        }
    };
}
