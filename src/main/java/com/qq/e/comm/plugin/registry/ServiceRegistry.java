package com.qq.e.comm.plugin.registry;

/** The plugin's service registry; opened by the start-up's core modules. */
public class ServiceRegistry {

    public static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }
}
