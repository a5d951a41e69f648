/*
 * Picks which app should handle an implicit intent. findBestActivity queries the matching
 * activities and ranks them, setPreferredPackage pins the intent to the winner's package, and
 * matchesHost checks whether an activity's resolved filter names the intent's host.
 */
package sdk.core.common.base.lib.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AdResponse {
    public static ResolveInfo findBestActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        if (apps == null) {
            return null;
        }
        // A single match is returned directly; an empty list falls through to the next check and
        // yields null.
        if (apps.size() == 1) {
            return apps.get(0);
        }
        if (apps.size() <= 1) {
            return null;
        }
        // Sorting by display label makes apps.get(0), the last fallback, the alphabetically first
        // app.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        ResolveInfo fallbackResolveInfo = null;
        ResolveInfo myResolveInfo = null;

        // Marks two specific packages: one is returned right after this loop, and the other only
        // if no activity's filter matches the URI host.
        for (ResolveInfo app : apps) {
            if (TextUtils.equals(app.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 91))) {
                fallbackResolveInfo = app;
            } else if (TextUtils.equals(app.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 245))) {
                myResolveInfo = app;
            }
        }
        if (myResolveInfo != null) {
            return myResolveInfo;
        }

        // The first activity in label order whose filter lists the URI's host wins.
        ResolveInfo browserApp = null;
        for (ResolveInfo app : apps) {
            if (matchesHost(intent, app)) {
                browserApp = app;
                break;
            }
        }

        if (browserApp != null) {
            return browserApp;
        } else if (fallbackResolveInfo != null) {
            return fallbackResolveInfo;
        } else {
            return apps.get(0);
        }
    }
    public static void setPreferredPackage(Intent intent, Context context) {
        // Intents without a scheme are left unpinned, as are intents with no match, so normal
        // resolution applies.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo bestActivity = findBestActivity(intent, context);
        if (bestActivity == null) {
            return;
        }
        intent.setPackage(bestActivity.activityInfo.packageName);
    }
    public static boolean matchesHost(Intent intent, ResolveInfo browserApp) {
        Uri dataUri = intent.getData();
        if (dataUri == null) {
            return false;
        }
        // The GET_RESOLVED_FILTER query flag fills filter. hasDataAuthority gates the loop, then
        // an exact host match is required: host example.com matches only an authority entry of
        // example.com.
        if (browserApp.filter.hasDataAuthority(dataUri)) {
            Iterator<IntentFilter.AuthorityEntry> it = browserApp.filter.authoritiesIterator();
            while (it != null && it.hasNext()) {
                if (TextUtils.equals(it.next().getHost(), dataUri.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }
}
