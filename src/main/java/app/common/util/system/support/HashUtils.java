package app.common.util.system.support;

import com.xiaomi.gamecenter.sdk.utils.MD5;

/** Hashes names into keys and file names: MD5 as lower-case hex. */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String text) {
        return MD5.a(text);
    }
}
