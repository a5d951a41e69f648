package com.obvara;

import android.util.SparseArray;

import java.util.HashMap;

import app.startup.ActivityStack;
import app.stub.PlaceholderStub;
import app.ads.AppExecutors2;

public final class ModuleRegistry implements PlaceholderStub {

    private static final HashMap<Class, SparseArray<Object>> modules = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getModules() {
        return modules;
    }

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new ActivityStack());

        modules.put(AppExecutors2.class, array);
    }
}
