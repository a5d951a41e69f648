/*
 * Turns bytes into hex text by passing them to the tracking library's DigestUtils.toHexString with
 * its flag set to true.
 */
package com.xiaomi.gamecenter.channel.apk.util;

import com.xiaomi.onetrack.config.DigestUtils;

/** Lower-case hexadecimal text of bytes. */
public final class HexEncoder {

    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        return DigestUtils.toHexString(bytes, true);
    }
}
