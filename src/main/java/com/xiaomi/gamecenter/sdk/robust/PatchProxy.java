/*
 * Decides for one method call whether a hot-fix patch takes over. The patch is asked by a key
 * built from the method number, prefixed with "static:" for static methods. The current object and
 * the declared types are passed in but not used in that decision.
 */
package com.xiaomi.gamecenter.sdk.robust;

public final class PatchProxy {

    private PatchProxy() {
    }

    /** Runs the patched body when a patch is installed for the method; otherwise reports not supported. */
    public static PatchProxyResult proxy(Object[] params, Object current, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        // Example: static method 12 gives "static:12", and instance method 12 gives "12".
        String methodName = (isStatic ? "static:" : "") + methodNumber;
        if (redirect == null || !redirect.isSupported(methodName, params)) {
            return new PatchProxyResult(false, null);
        }
        // The patch's return value comes back as a plain Object, which the caller must cast.
        return new PatchProxyResult(true, redirect.accessDispatch(methodName, params));
    }

    public static PatchProxyResult a(Object[] params, Object current, ChangeQuickRedirect redirect,
                                     boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        // Short name that behaves exactly as proxy.
        return proxy(params, current, redirect, isStatic, methodNumber, paramTypes, returnType);
    }
}
