package com.qq.e.comm.plugin.service;

/** The plugin's services; marked ready once the plugin's context is set. */
public class ServiceManager {

    private static final ServiceManager INSTANCE = new ServiceManager();

    public volatile boolean ready;

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
        ready = true;
    }
}
