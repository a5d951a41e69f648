package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {

    public boolean isSupported;

    public Object result;

    /** Short names of {@link #isSupported} and {@link #result}, set together with them. */
    public boolean a;

    public Object b;

    PatchProxyResult(boolean supported, Object result) {
        this.isSupported = supported;
        this.result = result;
        this.a = supported;
        this.b = result;
    }
}
