package com.qq.e.comm.plugin.report;

import org.json.JSONException;
import org.json.JSONObject;

/** The named values that go with a report. */
public class ReportParams {

    private final JSONObject values = new JSONObject();

    public ReportParams put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            // a null key or a non-finite number is left out
        }
        return this;
    }

    public Object get(String key) {
        return values.opt(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
