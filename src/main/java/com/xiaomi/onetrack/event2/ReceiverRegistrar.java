/*
 * Keeps one lazily created registrar and one shared ActionReceiver. init creates the registrar at
 * most once, and its constructor schedules a ZipFormatException task on TaskExecutor with the
 * application context. register works independently of init and registers the shared receiver for
 * two actions on the given context.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverRegistrar {

    private static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 17);
    private static ReceiverRegistrar instance;
    private static BroadcastReceiver receiver = new ActionReceiver();

    private ReceiverRegistrar(Context context) {
        // Only the application context is handed to the background task, not the context passed
        // in.
        final Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new ZipFormatException(this, applicationContext));
    }

    public static void init(Context context) {
        // Later init calls do nothing once an instance exists, so the task is scheduled only by
        // the first one.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 15));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 56));
        // Every registration uses the same static receiver object, and it is bound to the context
        // given to register.
        context.registerReceiver(receiver, filter);
    }
}
