package com.qq.e.comm.plugin.config;

import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.core.config.ConfigReader;

import org.json.JSONObject;

/** The settings the plugin was started with (see {@link SdkContext#init}). */
public class ConfigManager extends ConfigReader {

    public ConfigManager(JSONObject settings, String storeKey) {
        super(settings, storeKey);
    }

    public static ConfigManager getInstance() {
        return SdkContext.getInstance().getConfigManager();
    }
}
