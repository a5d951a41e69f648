/*
 * Looks up layouts, ids and strings by resource name in the context's own package. Ids come back
 * as 0 when the name is missing. getString turns that 0 into an empty string, so a missing name
 * never reaches getString as an id.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.content.Context;

/** The app's resources looked up by name; 0 or "" when there is none. */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
