package com.xiaomi.gamecenter.sdk.robust;

/** A hot-fix patch for one class; a class without a patch holds null. */
public interface ChangeQuickRedirect {

    boolean isSupported(String methodName, Object[] params);

    Object accessDispatch(String methodName, Object[] params);
}
