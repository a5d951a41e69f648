/*
 * Base contract for SDKs hooked into the Application lifecycle. Each adapter reports a type and
 * receives the attachBaseContext and onCreate calls. Nothing here sets initialized; subclasses
 * must do it.
 */
package com.sdk.adapter;

import android.app.Application;
import android.content.Context;

/*
 * 接入实现了该类的SDK
 */
public abstract class SdkAdapter {

    public boolean initialized = false;

    public abstract int getAdapterType();

    public final boolean isInitialized() {
        return initialized;
    }

    public abstract void applicationAttachBaseContext(Application application, Context base);

    public abstract void applicationOnCreate(Application application);
}
