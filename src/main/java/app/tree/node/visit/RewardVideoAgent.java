/*
 * visitLeaf loads, visitBranch shows and visitRoot releases, all through the ads map keyed by ad
 * id. Loading first resolves the id, so at most one RewardVideoAd per id lives. The load listener
 * splits a successful request (onLoaded) from a finished load (onReady), and the show listener
 * forwards presentation, click, dismissal, failure and reward to the ad.
 */
package app.tree.node.visit;

import android.util.SparseArray;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import adsdk.core.ad.manager.AdBuilder;
import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;

/** The reward video agent: loads a RewardVideoAd for the ad's placement and shows it from the top activity. */
public class RewardVideoAgent extends NodeVisitor {
    public final SparseArray<RewardVideoAd> ads = new SparseArray<>();

    @Override
    public void visitLeaf(final AdInfo node) {
        resolve(node.getId());
        final RewardVideoAd rewardVideoAd = new RewardVideoAd();
        ads.put(node.getId(), rewardVideoAd);
        rewardVideoAd.loadAd(node.getPlacementId(), new RewardVideoAd.RewardVideoLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                node.onLoaded();
            }

            @Override
            public void onAdLoadSuccess() {
                node.onReady();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                // A failing instance removes itself only if it is still the one stored, so a newer
                // load for the same id survives an old failure.
                if (ads.get(node.getId()) == rewardVideoAd) {
                    ads.remove(node.getId());
                }
                node.reportLoadFailed("load", "", errorCode + "", errorMessage);
            }
        });
    }

    @Override
    public void visitBranch(final AdInfo node) {
        RewardVideoAd rewardVideoAd = ads.get(node.getId());
        AdBuilder host = AdManager.getInstance();
        // Showing needs both a stored ad and a host activity; when both are missing, "not loaded"
        // is the message reported.
        if (rewardVideoAd == null || host.getActivity() == null) {
            node.report("show", rewardVideoAd == null ? "not loaded" : "no activity");
            return;
        }
        rewardVideoAd.showAd(host.getActivity(), new RewardVideoAd.RewardVideoInteractionListener() {
            @Override
            public void onAdPresent() {
                node.onShow();
            }

            @Override
            public void onAdClick() {
                node.onClick();
            }

            @Override
            public void onAdDismissed() {
                node.onClose();
            }

            @Override
            public void onAdFailed(String message) {
                // Show failures bring no code, so the code field is sent as empty text.
                node.reportError("show", "", "", message);
            }

            // Completion and skip are not forwarded; the ad learns of the reward only through
            // onReward.
            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoSkip() {
            }

            @Override
            public void onReward() {
                node.onReward();
            }
        });
    }

    @Override
    public void visitRoot(AdInfo node) {
        resolve(node.getId());
    }

    @Override
    public void resolve(int adId) {
        // Nothing happens when no ad is stored for the id.
        RewardVideoAd rewardVideoAd = ads.get(adId);
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
            ads.remove(adId);
        }
    }
}
