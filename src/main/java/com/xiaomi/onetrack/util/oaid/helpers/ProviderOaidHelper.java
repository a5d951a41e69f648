/*
 * Looks up a content provider by authority, queries its root URI and takes the first column of the
 * first row.
 */
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

/** The OAID from an installed id content provider (authority {@code oaid}); "" when none answers. */
public class ProviderOaidHelper {

    private static final String AUTHORITY = "oaid";

    public String getOaid(Context context) {
        Cursor cursor = null;
        try {
            // Checking that the provider resolves first returns "" without making a query when no
            // provider is installed.
            if (context.getPackageManager().resolveContentProvider(AUTHORITY, 0) == null) {
                return "";
            }
            cursor = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY), null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String oaid = cursor.getString(0);
                return oaid == null ? "" : oaid;
            }
        } catch (Exception e) {
            // Any failure is logged as a warning, and the method then falls through to return "".
            Logger2.w("ProviderOaidHelper", "no oaid provider", e);
        } finally {
            // The cursor is closed on every path, including the early returns inside the try.
            if (cursor != null) {
                IoUtils.closeQuietly(cursor);
            }
        }
        return "";
    }
}
