package com.ex.yhxydwsj.mi;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.qq.ads.comm.plugin.util.SdkInitHelper;
import com.valtavel.k.AnalyticsHub;
import com.xiaomi.ad.common.onetrack.OneTrackManager;

import org.json.JSONObject;

import adsdk.core.ad.manager.GameAdPlugin;
import adsdk.core.base.common.support.util.AppConfig;
import app.api.request.json.builder.ActivityUtils;
import app.common.util.system.support.Logger3;
import app.common.util.system.support.PrefsStore;
import app.sdk.core.common.events.EventHub;
import app.launcher.AppContext;
import app.reflect.classtable.ActivityStack;
import app.util.base.model.classtable.listener.ActivityTracker;
import app.util.base.model.service.api.AppExecutors2;
import channel.resolve.ChannelResolver;
import sdk.core.base.base.config.AdConfig;
import sdk.core.base.common.plugin.api.AdPlugin;

/** The app's start: sets the context holders and prefs, then runs the services that the registries list. */
public class App extends Application {

    private static final String TAG = "App";

    public volatile boolean initFinished;
    /** The game-facing ad plugin: {@code loadAD}, {@code openAD}, {@code closeAD}, {@code getNativeAd}. */
    public final GameAdPlugin adPlugin = new GameAdPlugin();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.context = this;
        try {
            AnalyticsHub.getInstance().applicationAttachBaseContext(this, base);
        } catch (RuntimeException e) {
            // the plugins' config stops at a hidden value (README, Analytics): the app goes on without plugins
            Logger3.d(TAG, "analytics plugins not loaded: " + e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.context = this;
        AppConfig.init(this);
        app.util.base.core.activity.ActivityStack.getInstance().init(this);
        PrefsStore.init(this);
        if (app.util.base.model.classtable.info.AppInfoHelper.shouldUpdate(this)) {
            app.util.base.model.classtable.info.AppInfoHelper.persistInfo(this);
        }
        AdConfig.getInstance().init(this, ChannelResolver.obtain().getChannel(this));

        AppExecutors2 initService = ActivityStack.instance.getInstance(AppExecutors2.class);
        initService.onAppCreate(this);
        initService.registerFinishListener(new ActivityTracker() {
            @Override
            public void onFinish() {
                initFinished = true;
                Logger3.d(TAG, "init chain finished");
            }
        });
        initService.initialize(this);

        AdPlugin ads = ActivityStack.instance.getInstance(AdPlugin.class);
        ads.setLogEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ads.initialize();

        OneTrackManager.getInstance().init(this);
        adPlugin.applicationOnCreate(this);

        // the ad plugin's settings come from its server; none are held at start
        SdkInitHelper.initWithConfig(this, new JSONObject());
        AnalyticsHub.getInstance().applicationOnCreate(this);
        // the promo popups report their events through the analytics fan-out
        EventHub.reporter = (context, event, params) -> AnalyticsHub.getInstance().event(context, event, params);
        ActivityUtils.getInstance().init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ActivityStack.instance.getInstance(AdPlugin.class).clearCache();
    }
}
