package adsdk.core.ad.manager;

import android.app.Activity;
import android.app.Application;

import ads.view.model.listener.CardInfo;
import app.tree.node.visit.BannerAgent;
import app.tree.node.visit.InitAgent;
import app.tree.node.visit.NativeAgent;
import app.tree.node.visit.RewardVideoAgent;
import app.tree.node.visit.SplashAgent;
import app.tree.node.visit.InterstitialAgent;

/**
 * The ad plugin that the app creates: one agent per ad type, each driving its ad format through the format's
 * public calls. A game calls {@code loadAD}, {@code openAD}, {@code closeAD} and {@code getNativeAd}.
 */
public class GameAdPlugin extends AdPlugin {
    /** The plugin that the app created; the position dispatcher's handlers drive its agents. */
    public static GameAdPlugin instance;

    @Override
    public String getName() {
        return GameAdPlugin.class.getSimpleName();
    }

    @Override
    public void applicationOnCreate(Application application) {
        instance = this;
        baseInitAgent = new InitAgent();
        baseSplashAgent = new SplashAgent();
        baseIntersitialAgent = new InterstitialAgent();
        baseRewardVideoAgent = new RewardVideoAgent();
        baseBannerAgent = new BannerAgent();
        baseMsgAgent = new NativeAgent();
    }

    /** Sets the ad SDKs up (once the user has consented); the ad calls made before wait for it. */
    @Override
    public boolean init(Activity activity) {
        loadAdSource(new AdSource(activity.getApplication()));
        return baseInitAgent.initDone;
    }

    /** Tells the game again that the ad is ready, else loads it. */
    @Override
    public void checkAD(AdInfo adInfo) {
        if (adInfo.events.contains("ready")) {
            adInfo.onReady();
        } else {
            loadAD(adInfo);
        }
    }

    @Override
    public CardInfo getNativeAd(AdInfo adInfo) {
        return ((NativeAgent) baseMsgAgent).getCard(adInfo);
    }

    @Override
    public void onDestroy() {
        baseSplashAgent.reset();
    }
}
