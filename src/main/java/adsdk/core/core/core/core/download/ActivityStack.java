/*
 * Reacts to a broadcast whose data URI carries an app package name, looks up the ad record
 * registered for that package, and forwards it for install handling only if the install comes
 * within a timeout of the recorded download start. The receiver keeps no state of its own; ad
 * lookup and completion handling both go through the ActivityUtils singleton.
 */
package adsdk.core.core.core.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.core.core.core.utils.Constants;
import adsdk.core.base.common.support.util.Logger4;

/**
 * 下载 监听 APP 安装
 */
public class ActivityStack extends BroadcastReceiver {

    /**
     * Timeout window in milliseconds, read from Constants once when the class is initialised.
     */
    public static final long TIMEOUT_MILLIS = Constants.downloadTimeout;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 获取 Intent 相关的Uri 避免出现异常
        if (intent == null) return;
        Uri data = intent.getData();
        if (data == null) return;
        // 获取 APP 包名
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) return;
        String str = HexDecryptUtils.decrypt(new byte[]{}, 192);
        Logger4.logInfo(str, packageName);

        // 按包名查找对应的广告数据
        BaseAdInfo adInfo = ActivityUtils.getInstance().findAdInfo(packageName);
        if (adInfo == null) return;
        // 判断距下载开始的时间有没有超过超时时间
        long currentTime = System.currentTimeMillis();
        // The check is strict, so a download started at 1000 with a 5000 timeout is still accepted
        // at time 6000 and dropped from 6001 on.
        if (currentTime - adInfo.getDownloadStartTime() > TIMEOUT_MILLIS) return;
        // 在超时时间之内完成安装，交给 ActivityUtils 处理
        ActivityUtils.getInstance().handleDownloadComplete(adInfo, currentTime);

    }

}
