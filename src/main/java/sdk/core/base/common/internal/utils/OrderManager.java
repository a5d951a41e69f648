/*
 * Takes the host part of a URL string and checks whether it ends with any of three suffixes, which
 * are decrypted on each call.
 */
package sdk.core.base.common.internal.utils;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.net.URL;

import adsdk.core.base.common.support.util.Logger4;

public class OrderManager {
    public static boolean isAllowedHost(String str) {
        String host = getHost(str);
        // An empty host, which is also what an unparsable URL yields, is rejected before any
        // suffix is compared.
        return !TextUtils.isEmpty(host) && (host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 210)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 29)) || host.endsWith(HexDecryptUtils.decrypt(new byte[]{}, 142)));
    }

    public static String getHost(String str) {
        String host;
        try {
            host = new URL(str).getHost();
        } catch (Exception e) {
            Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 109), HexDecryptUtils.decrypt(new byte[]{}, 111), e);
            host = "";
        }
        // The host is logged on every call, including when it is empty.
        String message = HexDecryptUtils.decrypt(new byte[]{}, 17) + host;
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 225), message);
        return host;
    }
}
