/*
 * Forwards load and show calls on mediation banner, interstitial, reward, splash and native ad
 * objects to the main thread through one shared Handler. Each method wraps a single SDK call in a
 * Runnable and posts it with postAtFrontOfQueue. The call therefore runs after the method returns,
 * even when the caller is already on the main thread. Callers cannot assume the ad has loaded or
 * shown by the time the method returns.
 */
package app.ads.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.mediation.interfaces.BaseBannerAd;
import com.qq.e.mediation.interfaces.BaseInterstitialAd;
import com.qq.e.mediation.interfaces.BaseNativeUnifiedAd;
import com.qq.e.mediation.interfaces.BaseRewardAd;
import com.qq.e.mediation.interfaces.BaseSplashAd;

/**
 * 主线程调度器。所有广告 UI 操作通过此类 post 到主线程执行。
 */
public class AdUiDispatcher {

    /**
     * Bound to Looper.getMainLooper() when the class loads, so the handler can be created from any
     * thread while every posted Runnable runs on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showFullScreenAd(final BaseInterstitialAd interstitialAd,
                                        final Activity targetActivity) {
        // postAtFrontOfQueue puts each Runnable ahead of pending messages, so two calls that are
        // both still queued run in reverse order: loadInterstitial followed by showInterstitial
        // from a background thread would run show first.
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                interstitialAd.showFullScreenAD(targetActivity);
            }
        });
    }

    public static void showRewardAd(final BaseRewardAd rewardAd, final Activity targetActivity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // A null targetActivity selects the no-argument showAD overload instead of passing
                // null into the SDK.
                if (targetActivity != null) {
                    rewardAd.showAD(targetActivity);
                } else {
                    rewardAd.showAD();
                }
            }
        });
    }

    public static void fetchSplashAd(final BaseSplashAd splashAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Only fetches the splash ad; displaying it takes a separate showSplashAd call
                // with a container view.
                splashAd.fetchAdOnly();
            }
        });
    }

    public static void showSplashAd(final BaseSplashAd splashAd, final ViewGroup targetView) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                splashAd.showAd(targetView);
            }
        });
    }

    public static void showInterstitial(final BaseInterstitialAd interstitialAd,
                                        final Activity targetActivity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // Same null-activity fallback as showRewardAd, choosing show() without an
                // activity.
                if (targetActivity != null) {
                    interstitialAd.show(targetActivity);
                } else {
                    interstitialAd.show();
                }
            }
        });
    }

    public static void loadNativeData(final BaseNativeUnifiedAd nativeAd, final int dataCount) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // dataCount is passed to loadData unchanged, with no range check here.
                nativeAd.loadData(dataCount);
            }
        });
    }

    public static void loadInterstitial(final BaseInterstitialAd interstitialAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd();
            }
        });
    }

    public static void loadBanner(final BaseBannerAd bannerAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                bannerAd.loadAD();
            }
        });
    }

    public static void loadFullScreenAd(final BaseInterstitialAd interstitialAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadFullScreenAD();
            }
        });
    }

    public static void loadRewardAd(final BaseRewardAd rewardAd) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                rewardAd.loadAD();
            }
        });
    }

    public static void showAsPopup(final BaseInterstitialAd interstitialAd,
                                   final Activity targetActivity) {
        mainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                // A null targetActivity picks the activity-less showAsPopupWindow overload.
                if (targetActivity != null) {
                    interstitialAd.showAsPopupWindow(targetActivity);
                } else {
                    interstitialAd.showAsPopupWindow();
                }
            }
        });
    }
}
