/*
 * Registers one InitServiceImpl at index 0 under AppExecutors2.class in a static map that is
 * filled at class initialization. getModules returns that same shared map, so all instances and
 * callers see one set.
 */
package com.obvara;

import android.util.SparseArray;

import java.util.HashMap;

import app.startup.InitServiceImpl;
import app.common.util.system.AppConfig2;
import app.util.base.model.service.api.AppExecutors2;

public final class ModuleRegistry implements AppConfig2 {

    private static final HashMap<Class, SparseArray<Object>> modules = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getModules() {
        return modules;
    }

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new InitServiceImpl());

        modules.put(AppExecutors2.class, array);
    }
}
