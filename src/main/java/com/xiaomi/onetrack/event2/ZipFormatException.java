/*
 * Runnable that, when run, calls the static ReceiverRegistrar.register with the context given at
 * construction, so the registration happens on whichever thread executes it.
 */
package com.xiaomi.onetrack.event2;

import android.content.Context;

/** Registers the registrar's broadcast receiver off the caller's thread. */
public class ZipFormatException implements Runnable {

    private final ReceiverRegistrar registrar;
    private final Context context;

    public ZipFormatException(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
