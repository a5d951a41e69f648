/*
 * Builds three constant strings when the class loads, reading the SDK config through
 * SdkContext.getInstance() to do so. The five methods hand fixed codes 260 to 264 to
 * gdtadv.getobjresult and cast whatever it returns to String or byte[]. A result of another type
 * fails that cast with ClassCastException.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class GdtNativeBridge {
    public static final String FORMATTED_VALUE = String.format(HexDecryptUtils.decrypt(new byte[]{}, 109), new Object[]{HexDecryptUtils.decrypt(new byte[]{}, 185)});
    /**
     * EFFECTIVE_VALUE reads this field during static initialisation, so it must stay declared
     * above it. Moved below, it would still be null when read, and the built-in fallback would
     * always be chosen.
     */
    public static final String CONFIGURED_VALUE = SdkContext.getInstance().getConfig().getString(HexDecryptUtils.decrypt(new byte[]{}, 146));
    // Falls back to a built-in value when nothing is configured
    public static final String EFFECTIVE_VALUE = (TextUtils.isEmpty(CONFIGURED_VALUE) ? HexDecryptUtils.decrypt(new byte[]{}, 175) : CONFIGURED_VALUE);

    public static String fetchNativeInfo() {
        // Each wrapper passes 1 as the second argument. The methods differ only in the code and in
        // the argument they forward.
        return (String) gdtadv.getobjresult(260, 1);
    }

    public static String fetchNativeInfoFor(String value) {
        return (String) gdtadv.getobjresult(261, 1, value);
    }

    public static byte[] encryptBytes(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(262, 1, new Object[]{data});
    }

    public static String fetchNativeTag(String value) {
        return (String) gdtadv.getobjresult(263, 1, value);
    }

    public static byte[] decryptBytes(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[]) gdtadv.getobjresult(264, 1, new Object[]{data});
    }
}
