package com.xiaomi.onetrack.cache;

/** Fetches the cloud upload-policy config in the background when it is due. */
public class ConfigFetchTask implements Runnable {

    @Override
    public void run() {
        CloudConfigManager.refreshConfig();
    }
}
