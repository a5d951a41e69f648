/*
 * Decides from a sample string whether this device falls in a sampled group and records the result
 * in SharedPreferences. A selected device has its device id stored; otherwise one stored entry is
 * removed. getInstance lazily creates one shared instance.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

/**
 * 灰度建样本管理器
 */
public class SamplingManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    public volatile static SamplingManager instance;

    public static SamplingManager getInstance() {
        if (instance == null) {
            synchronized (SamplingManager.class) {
                if (instance == null) {
                    instance = new SamplingManager();
                }
            }
        }
        return instance;
    }

    private void saveDeviceId() {
        SharedPreferences.Editor editor = SdkContext.getInstance().getContext().getApplicationContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}
                        , 175), Context.MODE_PRIVATE).edit();
        String deviceId = IdUtils.getDeviceId();
        editor.putString(HexDecryptUtils.decrypt(new byte[]{}, 181), deviceId);

        // apply writes asynchronously, so this returns before the preferences file is updated.
        editor.apply();
    }

    private void clearSampleCache() {
        SharedPreferences.Editor editor = SdkContext.getInstance().getContext().getApplicationContext()
                .getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}
                        , 198), Context.MODE_PRIVATE).edit();
        editor.remove(HexDecryptUtils.decrypt(new byte[]{}, 221));
        editor.apply();

    }


    public void recordSample(String sample_ratio) {
        try {
            int sampleRatio = SdkContext.getInstance().getConfigReader().getInt
                    (Base64DecryptUtils.decrypt(new byte[]{}, 108), 0);
            if (!TextUtils.isEmpty(sample_ratio)
                    && Math.abs(sample_ratio.hashCode() % 100) < sampleRatio) {
                saveDeviceId();
            } else {
                clearSampleCache();
            }
        } catch (Exception e) {
            // Any exception, from the config read or the preferences, is logged and the write is
            // skipped.
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 254) + e.getMessage());
        }
    }

}
