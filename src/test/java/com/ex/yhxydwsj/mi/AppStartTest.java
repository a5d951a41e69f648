/*
 * Checks that starting the Robolectric application runs its whole startup chain. After the main
 * looper drains, the context holder points at the app, the init flag and ad SDK are set, and the
 * preference store returns a stored value.
 */
package com.ex.yhxydwsj.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ads.AdManager;
import app.common.util.system.support.PrefsStore;
import app.launcher.AppContext;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartRunsTheInitChain() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Startup work posted to the main looper during onCreate runs only here, so the asserts
        // below would otherwise see an unfinished init.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app, AppContext.getContext());
        assertTrue(app.initFinished);
        assertTrue(AdManager.getInstance().isInitialized());
        PrefsStore.putString("k", "v");
        assertEquals("v", PrefsStore.getString("k", null));
    }
}
