package com.qq.e.comm.plugin.identifier.provider;

import android.content.Context;

/** Gives one kind of device identifier. */
public interface IdProvider {
    String getId(Context context);
}
