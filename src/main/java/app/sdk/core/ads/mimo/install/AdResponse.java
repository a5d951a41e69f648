/*
 * Callback contract for an ad's lifecycle: start, failure with a reason code, install start and
 * success, and load, progress, close, reward and message events carrying the ActivityUtils.
 */
package app.sdk.core.ads.mimo.install;

public interface AdResponse {

    void onStarted();

    void onFailed(int reason);

    void onInstallStart();

    void onInstallSuccess();

    void onAdLoaded(ActivityUtils data);

    void onAdProgress(ActivityUtils data,int completeCount);

    void onAdClosed(ActivityUtils data);

    void onAdReward(ActivityUtils data,int completeCount);

    void onAdMessage(ActivityUtils ad, String message);
}
