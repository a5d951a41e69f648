package com.qq.e.comm.plugin.request.status;

/** The status code of an ad request's answer (100 is success). */
public class AdStatus {

    private final int code;

    public AdStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
