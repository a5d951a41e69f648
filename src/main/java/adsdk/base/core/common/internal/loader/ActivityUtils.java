/*
 * Builds a ConfigValue from one of two strings. When AppConfig.isEnabled() is true, the string
 * comes from Base64DecryptUtils, and otherwise from HexDecryptUtils.
 */
package adsdk.base.core.common.internal.loader;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.base.common.support.util.AppConfig;

public class ActivityUtils {

    public static ConfigValue create() {
        if (AppConfig.isEnabled()) {
            return new ConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 0x7));
        }
        return new ConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 0xeb));
    }

}
