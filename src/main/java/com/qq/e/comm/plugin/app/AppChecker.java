package com.qq.e.comm.plugin.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppChecker {

    /** True when an app on the device can open a store link. */
    public static boolean isAvailable(Context context) {
        return context != null && new Intent(Intent.ACTION_VIEW, Uri.parse("market://details"))
                .resolveActivity(context.getPackageManager()) != null;
    }
}
