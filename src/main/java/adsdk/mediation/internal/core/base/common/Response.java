package adsdk.mediation.internal.core.base.common;

import java.io.File;

/** Whether the device is rooted: an su binary on one of the usual paths. */
public final class Response {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    private Response() {
    }

    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
