/*
 * Calls one Context-taking method on an instance of a class loaded by name in the static
 * initializer, returning its String result or null. The class, the instance and the chosen method
 * are kept in static fields that both overloads of a share.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.lang.reflect.Method;

public class d_2 {

    public static Class<?> b;
    public static Object a;
    public static Method c;

    public static String a(Context context) {
        return a(context, c);
    }

    public static String a(Context context, Method method) {
        // Null when the class could not be loaded or instantiated, or when method lookup failed
        // before c was set, so callers must handle a null result.
        if (a == null || method == null) {
            return null;
        }
        try {
            Object ret = method.invoke(a, context);
            if (ret != null) {
                // A non-String result throws ClassCastException, which the catch below logs before
                // null is returned.
                return (String) ret;
            }
        } catch (Exception e) {
            MLog.e(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 170), e);
        }
        return null;
    }

    // Loads the provider class reflectively and checks that its methods exist.
    static {
        try {
            b = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 117));
            a = b.newInstance();

            // Each lookup throws NoSuchMethodException if the method is missing; a failure here
            // leaves c null, while a failure after c is assigned keeps c usable.
            b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 206), Context.class);
            c = b.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 92), Context.class);
            b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 37), Context.class);
            b.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 37), Context.class);
        } catch (Exception e) {
            MLog.e(Base64DecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 122), e);
        }

    }

}
