/*
 * Reads the app's own PackageInfo and the Build fields, serializes them as one JSON object, and
 * wraps that string in a ReportRequest whose send uploads it.
 */
package com.qq.e.comm.plugin.appreport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import org.json.JSONObject;

/** Builds the app-info upload: the app's package and version, and the device's model and SDK level. */
public class ReportRequestBuilder {

    private final Context context;

    public ReportRequestBuilder(Context context) {
        this.context = context;
    }

    public ReportRequest build() throws Exception {
        // Throws NameNotFoundException if the package lookup fails. getLongVersionCode needs API
        // level 28 or later.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        JSONObject payload = new JSONObject()
                .put("package", context.getPackageName())
                .put("version_name", info.versionName)
                .put("version_code", info.getLongVersionCode())
                .put("model", Build.MODEL)
                .put("sdk", Build.VERSION.SDK_INT);
        return new ReportRequest(payload.toString());
    }
}
