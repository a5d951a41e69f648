package com.qq.e.comm.plugin.codec;

import org.json.JSONObject;

/** Decodes an ad's ext field; the plugin's ext arrives as plain JSON. */
public class JsonCodec {

    private static final JsonCodec INSTANCE = new JsonCodec();

    public static JsonCodec getInstance() {
        return INSTANCE;
    }

    public JSONObject decode(JSONObject json) {
        return json;
    }
}
