package com.qq.e.comm.plugin.admanager;

/** The plugin's ad manager; started once by SdkInitHelper. */
public class AdManager {

    public static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }
}
