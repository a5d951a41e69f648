package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import lib.download.AssetDownloadCallback;
import app.stub.PlaceholderStub;
import app.ads.AdSource;

public final class ServiceRegistry implements PlaceholderStub {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getModules() {
        return services;
    }

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AssetDownloadCallback());

        services.put(AdSource.class, array);
    }
}
