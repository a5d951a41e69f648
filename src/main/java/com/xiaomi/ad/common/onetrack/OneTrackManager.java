/*
 * Wraps a single OneTrack tracker behind a lazily created, process-wide singleton. init builds the
 * SDK configuration, creates the tracker from the application context and sets the debug, disable
 * and test flags. track forwards each event to that tracker and then logs the event name. init
 * must run before track, because tracker stays null until init assigns it.
 */
package com.xiaomi.ad.common.onetrack;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;

import java.util.Map;

import shared.core.config.debug.DebugSettings;

/**
 * 打点统计管理类
 */
public class OneTrackManager {

    public OneTrack tracker;

    /**
     * volatile makes the fully constructed instance visible to threads that read it outside the
     * lock in getInstance.
     */
    public static volatile OneTrackManager instance=null;

    public static OneTrackManager getInstance(){
        // The first check skips the lock once the instance exists. The second check, made under
        // the lock, stops two racing threads from both constructing an instance.
        if (instance == null) {
            synchronized (OneTrackManager.class) {
                if (instance == null) {
                    instance = new OneTrackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化打点统计相关SDK
     */
    public void init(Context context){
        // Network access is enabled before the instance is created, and the application context
        // keeps the SDK from holding an Activity.
        OneTrack.setAccessNetworkEnable(context.getApplicationContext(), true);
        Configuration configuration = new Configuration.Builder()
                .setExceptionCatcherEnable(true)
                .setMode(OneTrack.Mode.SDK)
                .setChannel(HexDecryptUtils.decrypt(new byte[]{},193))
                .setAutoTrackActivityAction(false)
                .setAppId(Base64DecryptUtils.decrypt(new byte[]{},134))
                .build();
        tracker = OneTrack.createInstance(context.getApplicationContext(), configuration);
        // The privacy policy is marked accepted on this tracker right after it is created.
        tracker.setCustomPrivacyPolicyAccepted(true);
        // Debug mode follows the shared debug settings, while disable and test mode are forced off
        // on every call to init.
        OneTrack.setDebugMode(DebugSettings.adInfo().isDebug);
        OneTrack.setDisable(false);
        OneTrack.setTestMode(false);
        MLog.i(HexDecryptUtils.decrypt(new byte[]{},176), HexDecryptUtils.decrypt(new byte[]{},79));
    }

    /**
     * 根据传入的事件名称和参数上报打点
     */
    public void track(String eventName, Map<String,Object> params){
        tracker.track(eventName,params);
        // The log line is a decoded prefix followed by the event name, written only after the
        // event has gone to the tracker.
        String argh = Base64DecryptUtils.decrypt(new byte[]{},75);
        argh +=  eventName;
        MLog.i(Base64DecryptUtils.decrypt(new byte[]{},58), argh);
    }

}
