package com.xiaomi.gamecenter.sdk.robust;

import java.util.HashMap;

/** What a request to the channel servers needs: the address, the session, the base parameters and prefs. */
public interface ServiceConfig {

    String getServerUrl();

    String getSessionToken();

    String getChannelName();

    HashMap<String, String> getBaseParams();

    void removePref(String key);

    void savePref(String key, String value);

    String getPref(String key);
}
