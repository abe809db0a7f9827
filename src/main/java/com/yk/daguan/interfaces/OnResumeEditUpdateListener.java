package com.yk.daguan.interfaces;

import org.json.JSONObject;

/**
 * A page of an edit screen: writes its fields into the data to be sent, false when they don't
 * pass its checks.
 */
public interface OnResumeEditUpdateListener {
    /**
     * Writes into the given object in place. Return false to stop the data from being sent.
     */
    boolean onUpdateData(JSONObject data);
}
