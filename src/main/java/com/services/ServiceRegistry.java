/*
 * Registers one SdkServiceImpl at index 0 under AdPlugin.class in a static map that is filled at
 * class initialization. getModules returns that same shared map rather than a copy, so all
 * instances see one set.
 */
package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.ads.service.impl.SdkServiceImpl;
import app.common.util.system.AppConfig2;
import sdk.core.base.common.plugin.api.AdPlugin;

public final class ServiceRegistry implements AppConfig2 {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getModules() {
        return services;
    }

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new SdkServiceImpl());

        services.put(AdPlugin.class, array);
    }
}
