/*
 * Routes ad requests to one of several agent fields according to the ad type string that each
 * AdInfo carries. loadAD may defer work: it retries every two seconds while the init agent reports
 * it is not done, or waits delayTime seconds, before dispatch picks the agent call. openAD,
 * clearTimeOutAd and closeAD use the same type matching against their own agent calls. Type
 * strings that match no case are reported back through adInfo.report. The agent fields are public
 * and never assigned in this class, so a caller or subclass must set them, and any left null turns
 * the matching request into a no-op.
 */
package adsdk.core.ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.tree.node.visit.Mapper;
import app.tree.node.visit.Node2;
import app.tree.node.visit.NodeVisitor;
import app.tree.node.visit.Printer;
import app.tree.node.visit.Resolver;
import app.tree.node.visit.Visitor;
import ads.view.model.listener.CardInfo;
import adsdk.core.impl.ads.module.utils.ThreadUtils;
import app.common.util.system.support.Logger3;

/**
 * Subclasses must supply checkAD and getName; every other method has a default that the lifecycle
 * and application hooks leave empty.
 */
public abstract class AdPlugin {
    public Visitor baseInitAgent;
    public Printer baseIntersitialAgent;
    public Node2 baseSplashAgent;
    public Mapper baseBannerAgent;
    public NodeVisitor baseRewardVideoAgent;
    public Resolver baseMsgAgent;
    /**
     * getLogTag runs during field initialization, before any subclass constructor body, so an
     * override must not read subclass instance fields or it will see their default values.
     */
    public String TAG = getLogTag();
    /**
     * Seconds to wait before dispatching a load once init is done; 0 means dispatch at once, and 3
     * gives a 3000 ms delay.
     */
    private int delayTime = 0;

    /**
     * Maps adsType to a small case number, then calls the matching agent method. The hashCode
     * switch only narrows the candidates, and the equals check confirms the exact string, so a
     * colliding hash cannot select the wrong agent.
     */
    private void dispatch(String adsType, AdInfo adInfo) {
        // 65535 marks "no match" and falls through to the default branch, which reports the type.
        char c = 65535;
        // A null adsType throws here, so callers must pass an AdInfo whose type is set.
        switch (adsType.hashCode()) {
            case -1643404568:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 234))) {
                    c = 0;
                    break;
                }
                break;
            case -1396342996:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 241))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
                    c = 2;
                    break;
                }
                break;
            case -895866265:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 245))) {
                    c = 3;
                    break;
                }
                break;
            case 108417:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 62))) {
                    c = 4;
                    break;
                }
                break;
            case 3091780:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 123))) {
                    c = 5;
                    break;
                }
                break;
            case 3226745:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 153))) {
                    c = 6;
                    break;
                }
                break;
            case 112202875:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
                    c = 7;
                    break;
                }
                break;
            case 115328330:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 215))) {
                    c = 8;
                    break;
                }
                break;
            case 433879839:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
                    c = 9;
                    break;
                }
                break;
            case 797318756:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 110))) {
                    c = 10;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                if (baseMsgAgent != null) {
                    baseMsgAgent.resolveText(adInfo);
                }
                break;
            case 1:
                if (baseBannerAgent != null) {
                    baseBannerAgent.mapLeaf(adInfo);
                }
                break;
            case 2:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.printNode(adInfo);
                }
                break;
            case 3:
                if (baseSplashAgent != null) {
                    baseSplashAgent.accept(adInfo);
                }
                break;
            case 4:
                if (baseMsgAgent != null) {
                    baseMsgAgent.resolveEmpty(adInfo);
                }
                break;
            case 5:
                if (baseMsgAgent != null) {
                    baseMsgAgent.resolveNode(adInfo);
                }
                break;
            case 6:
            // Cases 6 and 10 are two different type strings that share the same resolveLeaf call.
            case 10:
                if (baseMsgAgent != null) {
                    baseMsgAgent.resolveLeaf(adInfo);
                }
                break;
            case 7:
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.visitLeaf(adInfo);
                }
                break;
            case 8:
                if (baseMsgAgent != null) {
                    baseMsgAgent.resolveBranch(adInfo);
                }
                break;
            case 9:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.printText(adInfo);
                }
                break;
            default:
                // Unknown types are not dropped silently: the failure goes back to the AdInfo with
                // an empty first argument.
                adInfo.report("", HexDecryptUtils.decrypt(new byte[]{}, 25));
                break;
        }
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle a missing native card.
     */
    public CardInfo getNativeAd(AdInfo adInfo) {
        return null;
    }

    /**
     * Entry point for loading. It dispatches immediately only when no unfinished init agent exists
     * and delayTime is 0; otherwise it schedules the work and returns at once.
     */
    public void loadAD(AdInfo adInfo) {
        Logger3.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 196) + adInfo.getAdType());
        String adsType = adInfo.getAdType();
        // The init check comes first. A load issued before init completes therefore waits for init
        // and then still honours delayTime on the retry.
        if ((baseInitAgent != null && !baseInitAgent.initDone) || delayTime != 0) {
            Logger3.d(TAG, adInfo.getAdName() + HexDecryptUtils.decrypt(new byte[]{}, 85) + adInfo.getAdType());
            Runnable runnable;
            long delayTimeMs;
            if (baseInitAgent != null && !baseInitAgent.initDone) {
                // The retry calls loadAD again rather than dispatch, so both conditions are
                // re-checked every 2000 ms until init reports done.
                delayTimeMs = 1000 * 2;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adInfo);
                    }
                };
            } else {
                //delayTime 在外面指定多久后加载广告
                delayTimeMs = 1000 * delayTime;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Calls dispatch directly with the adsType captured earlier, skipping a
                        // second init check because init was already done when this was scheduled.
                        dispatch(adsType, adInfo);
                    }
                };
            }
            ThreadUtils.postDelayed(runnable, delayTimeMs);
            return;
        }
        dispatch(adsType, adInfo);
    }

    /**
     * Default is a no-op; subclasses that support combined load and show must override it.
     */
    public void loadAndShowAD(AdInfo adInfo) {
    }

    /**
     * Forwards the source to the init agent only while init is unfinished. After initDone is set,
     * further sources are ignored, and an empty stub serves as the callback.
     */
    public void loadAdSource(AdSource adSource) {
        if (baseInitAgent != null && !baseInitAgent.initDone) {
            baseInitAgent.visit(adSource, new Visitor.PlaceholderStub() {
            });
        }
    }

    /**
     * Links the init agent into the splash agent before configuring it, so the splash agent is
     * configured with whatever init agent is current, even a null one.
     */
    public void openSplash(String adId, String adName, String adsType, String channelId) {
        if (baseSplashAgent != null) {
            baseSplashAgent.visitor = baseInitAgent;
            baseSplashAgent.configure(adId, adName, adsType, channelId);
        } else {
            Logger3.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 43));
        }
    }

    /**
     * Shows or opens a loaded ad. Only the banner and splash paths receive adListener; the others
     * get the AdInfo alone.
     */
    public void openAD(AdInfo adInfo, AdBuilder adListener) {
        Logger3.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 198) + adInfo.getAdType());
        String adsType = adInfo.getAdType();
        // Same matching scheme as dispatch, with its own set of type strings and case numbers.
        char c = 65535;
        switch (adsType.hashCode()) {
            case -1643404568:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
                    c = 0;
                    break;
                }
                break;
            case -1396342996:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 56))) {
                    c = 2;
                    break;
                }
                break;
            case -895866265:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 236))) {
                    c = 3;
                    break;
                }
                break;
            case 112202875:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
                    c = 4;
                    break;
                }
                break;
            case 433879839:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
                    c = 5;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                // known type without an open action
                break;
            case 1:
                // Each field is read once into a local so the null check and the call use the same
                // reference.
                Mapper bannerAgent = baseBannerAgent;
                if (bannerAgent != null) {
                    bannerAgent.mapWith(adInfo, adListener);
                }
                break;
            case 2:
                Printer printer = baseIntersitialAgent;
                if (printer != null) {
                    printer.printBranch(adInfo);
                }
                break;
            case 3:
                Node2 splashAgent = baseSplashAgent;
                if (splashAgent != null) {
                    splashAgent.process(adInfo, adListener);
                }
                break;
            case 4:
                NodeVisitor rewardVideoAgent = baseRewardVideoAgent;
                if (rewardVideoAgent != null) {
                    rewardVideoAgent.visitBranch(adInfo);
                }
                break;
            case 5:
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.printRoot(adInfo);
                }
                break;
            default:
                // An unmatched type is reported through the AdInfo instead of throwing.
                adInfo.report("", HexDecryptUtils.decrypt(new byte[]{}, 124));
                break;
        }
    }

    /**
     * Clears a timed-out request by passing only the ad id to the agent's resolve. Seven type
     * strings share the message agent path, and case 9 also ends there.
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        Logger3.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 73) + adInfo.getAdType());
        String adsType = adInfo.getAdType();
        char c = 65535;
        switch (adsType.hashCode()) {
            case -2143881299:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 242))) {
                    c = 0;
                    break;
                }
                break;
            case -1733298371:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 124))) {
                    c = 1;
                    break;
                }
                break;
            case -1396342996:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 100))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 62))) {
                    c = 4;
                    break;
                }
                break;
            case 108417:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 20))) {
                    c = 5;
                    break;
                }
                break;
            case 3091780:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 139))) {
                    c = 6;
                    break;
                }
                break;
            case 3226745:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
                    c = 7;
                    break;
                }
                break;
            case 112202875:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                    c = 8;
                    break;
                }
                break;
            case 115328330:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                    c = 9;
                    break;
                }
                break;
            case 433879839:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 222))) {
                    c = 10;
                    break;
                }
                break;
            case 797318756:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 119))) {
                    c = 11;
                    break;
                }
                break;
            case 2027751386:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 74))) {
                    c = 12;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                // Each case returns directly, so a missing agent ends the call without reporting
                // anything.
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.resolve(adInfo.getAdId());
                return;
            case 2:
                if (baseBannerAgent == null) {
                    return;
                }
                baseBannerAgent.resolve(adInfo.getAdId());
                return;
            case 3:
            // Two type strings both clear through the interstitial agent.
            case 10:
                if (baseIntersitialAgent == null) {
                    return;
                }
                baseIntersitialAgent.resolve(adInfo.getAdId());
                return;
            case 4:
                if (baseSplashAgent == null) {
                    return;
                }
                baseSplashAgent.resolve(adInfo.getAdId());
                return;
            case 8:
                if (baseRewardVideoAgent == null) {
                    return;
                }
                baseRewardVideoAgent.resolve(adInfo.getAdId());
                return;
            case 9:
                if (baseMsgAgent == null) {
                    return;
                }
                baseMsgAgent.resolve(adInfo.getAdId());
                return;
            default:
                // Only a type that matched no case is reported; a matched type whose agent is null
                // is not.
                adInfo.report("", Base64DecryptUtils.decrypt(new byte[]{}, 18));
                return;
        }
    }

    /**
     * Returns the delay in seconds as stored, with no conversion to milliseconds.
     */
    public int getDelayLoadAdTime() {
        return delayTime;
    }

    /**
     * Takes effect for the next loadAD call and for init retries still pending, because each retry
     * reads the field again.
     */
    public void setDelayLoadAdTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Closes a shown ad. Here the case numbers are assigned in a different order than in the other
     * methods, so they cannot be compared across methods.
     */
    public void closeAD(AdInfo adInfo) {
        Logger3.d(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 160) + adInfo.getAdType());
        String adsType = adInfo.getAdType();
        char c = 65535;
        switch (adsType.hashCode()) {
            case -1396342996:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 193))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
                    c = 4;
                    break;
                }
                break;
            case -895866265:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 89))) {
                    c = 3;
                    break;
                }
                break;
            case 433879839:
                if (adsType.equals(HexDecryptUtils.decrypt(new byte[]{}, 115))) {
                    c = 0;
                    break;
                }
                break;
            case 112202875:
                if (adsType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 53))) {
                    c = 2;
                    break;
                }
                break;
        }
        if (c == 0) {
            Printer intersitialAgent = baseIntersitialAgent;
            if (intersitialAgent != null) {
                intersitialAgent.printEmpty(adInfo);
            }
        } else if (c == 1) {
            Mapper bannerAgent = baseBannerAgent;
            if (bannerAgent != null) {
                bannerAgent.mapEmpty(adInfo);
            }
        } else if (c == 2) {
            NodeVisitor rewardVideoAgent = baseRewardVideoAgent;
            if (rewardVideoAgent != null) {
                rewardVideoAgent.visitRoot(adInfo);
            }
        } else if (c == 3) {
            Node2 splashAgent = baseSplashAgent;
            if (splashAgent != null) {
                // The splash agent is reset without the AdInfo, unlike the other close calls.
                splashAgent.reset();
            }
        } else if (c != 4) {
            // Any value other than 0 through 4, including the 65535 no-match marker, is reported
            // here; case 4 is handled by the final else.
            adInfo.report("", HexDecryptUtils.decrypt(new byte[]{}, 37));
        } else {
            Printer intersitialAgent2 = baseIntersitialAgent;
            if (intersitialAgent2 != null) {
                // Case 4 closes through printLeaf, while case 0 closes the same agent through
                // printEmpty.
                intersitialAgent2.printLeaf(adInfo);
            }
        }
    }

    public abstract void checkAD(AdInfo adInfo);

    /**
     * Returns true unless overridden; this class never calls it itself.
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * Called from the TAG field initializer, so an override changes TAG for every log line.
     */
    public String getLogTag() {
        return AdPlugin.class.getSimpleName();
    }

    public abstract String getName();

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

}
