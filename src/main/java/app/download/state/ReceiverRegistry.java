/*
 * Holds one receiver that takes each broadcast carrying a data URI and puts the URI's
 * scheme-specific part into DownloadManager2.installedPackages, as both key and value.
 */
package app.download.state;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The package receiver that {@link DownloadManager2} registers: an installed app's package is recorded. */
public class ReceiverRegistry {
    public static volatile ReceiverRegistry instance;

    public final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without data is ignored; for "package:com.example" the stored part is
            // "com.example".
            if (intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                DownloadManager2.installedPackages.put(packageName, packageName);
            }
        }
    };
}
