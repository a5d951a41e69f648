/*
 * Keeps one ActivityUtils per ad info object in a process-wide singleton, so repeated requests for
 * the same ad reuse the same helper. getActivityUtils looks up or creates the helper. It installs
 * a logging wrapper around the caller's AdResponse when one is given, and initializes the helper
 * with the ad's action URL and package name while its initialized flag is false. LoggingListener
 * writes a log entry for each callback, then passes the call on unchanged to the wrapped listener.
 */
package app.sdk.core.ads.mimo.install;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.HashMap;
import java.util.Map;

import adsdk.core.base.common.support.util.Logger4;

/**
 * 按广告信息缓存 ActivityUtils
 */
public class ActivityStack<T extends BaseAdInfo> {
    /**
     * Lookup uses the ad info object's equals and hashCode. The map is a plain HashMap, and
     * getActivityUtils reads and writes it without any lock.
     */
    public Map<T, ActivityUtils> adInfo = new HashMap<>();

    /**
     * Volatile is what makes the double-checked locking in getInstance work, since it stops
     * another thread from seeing a half-built instance.
     */
    public volatile static ActivityStack resourceCache;

    public static ActivityStack getInstance() {
        if (resourceCache == null) {
            synchronized (ActivityStack.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (resourceCache == null) {
                    resourceCache = new ActivityStack<>();
                }
            }
        }
        return resourceCache;
    }

    public ActivityUtils getActivityUtils(Context context, T info, AdResponse adResponse){
        LoggingListener loggingListener = null;
        
        // A null adResponse leaves whatever listener the cached helper already has, rather than
        // clearing it.
        if (adResponse != null) {
            loggingListener = new LoggingListener(adResponse);
        }
        
        ActivityUtils activityUtils = adInfo.get(info);
        if (activityUtils == null){
            activityUtils = new ActivityUtils(context);
            adInfo.put(info,activityUtils);
        }
        if (loggingListener != null) {
            activityUtils.setListener(loggingListener);
        }
        // A cached helper that is already initialized is only given the new listener and is not
        // initialized again with the ad's URL or package.
        if (!activityUtils.initialized){
            activityUtils.init(info.getActionUrl(),info.getPackageName());
        }
        return activityUtils;
    }

    // 记录回调日志后转发给外部监听器
    public static class LoggingListener implements AdResponse {
        public AdResponse delegate;

        public LoggingListener(AdResponse delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onStarted() {
            Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 132), Base64DecryptUtils.decrypt(new byte[]{}, 98));
            // Each callback logs first and then forwards, so a null delegate throws only after the
            // log entry is written.
            delegate.onStarted();
        }

        @Override
        public void onFailed(int i) {
            // The failure reason code is appended to the logged message text.
            String desc = HexDecryptUtils.decrypt(new byte[]{}, 217) + i;
            Logger4.logError(HexDecryptUtils.decrypt(new byte[]{}, 102), desc);
            delegate.onFailed(i);
        }

        @Override
        public void onInstallStart() {
            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 25));
            delegate.onInstallStart();
        }

        @Override
        public void onInstallSuccess() {
            Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 182), Base64DecryptUtils.decrypt(new byte[]{}, 39));
            delegate.onInstallSuccess();
        }

        @Override
        public void onAdLoaded(ActivityUtils data) {
            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 107));
            delegate.onAdLoaded(data);
        }

        @Override
        public void onAdProgress(ActivityUtils data, int completeCount) {
            Object[] os = {};
            // Only an event name is logged here, with an empty argument array, so completeCount
            // never reaches the log.
            Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 182), os);
            delegate.onAdProgress(data, completeCount);
        }

        @Override
        public void onAdClosed(ActivityUtils data) {
            Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 38));
            delegate.onAdClosed(data);
        }

        @Override
        public void onAdReward(ActivityUtils data, int completeCount) {
            Object[] os = {};
            Logger4.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 209), os);
            delegate.onAdReward(data, completeCount);
        }

        @Override
        public void onAdMessage(ActivityUtils data, String message) {
            Object[] os = {};
            Logger4.logEvent(Base64DecryptUtils.decrypt(new byte[]{}, 215), os);
            delegate.onAdMessage(data, message);
        }
    }
}
