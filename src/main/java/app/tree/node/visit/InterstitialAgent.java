/*
 * Two load and show paths share the ad id as key: printNode loads and printBranch shows a
 * TemplateAd kept in ads, while printText loads and printRoot shows an InterstitialAd kept in
 * interstitials. Every load first calls resolve, which destroys whatever either map holds for the
 * id, so an id has at most one live ad across both types. printLeaf and printEmpty only release.
 * The show paths take their host from AdManager.getInstance() rather than from the caller.
 */
package app.tree.node.visit;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.TemplateAd;

import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

/**
 * The interstitial agent, for its two ad types: a TemplateAd shown over the top activity, and an InterstitialAd
 * shown from it; each loaded for the ad's placement. An ad whose load failed is let go, so that its show reports
 * "not loaded".
 */
public class InterstitialAgent extends Printer {
    public final SparseArray<TemplateAd> ads = new SparseArray<>();
    public final SparseArray<InterstitialAd> interstitials = new SparseArray<>();

    private void load(final AdInfo ad) {
        // Clearing first also destroys an interstitial loaded for the same id, since resolve
        // empties both maps.
        resolve(ad.getId());
        final TemplateAd templateAd = new TemplateAd();
        // The ad is stored before its load finishes, so the failure callback can compare identity
        // against it and show finds it by id.
        ads.put(ad.getId(), templateAd);
        templateAd.load(ad.getPlacementId(), new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                ad.onLoaded();
                ad.onReady();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                // Identity check: if a newer load replaced this instance, a late failure of the
                // old one must not remove the new one. Example: load A, then load B for the same
                // id, so A is destroyed and B stored; should A's failure still arrive, ads holds
                // B, B != A, and B stays.
                if (ads.get(ad.getId()) == templateAd) {
                    ads.remove(ad.getId());
                }
                // The failure is reported whether or not the entry was removed.
                ad.reportLoadFailed("load", "", errorCode + "", errorMessage);
            }
        });
    }

    private void show(final AdInfo ad) {
        TemplateAd templateAd = ads.get(ad.getId());
        // Showing only needs a stored entry; it does not check that onAdLoaded has fired.
        if (templateAd == null) {
            ad.report("show", "not loaded");
            return;
        }
        // Unlike the interstitial, the template ad draws into a view, so it needs a container
        // placed by the host.
        final ViewGroup container = AgentHost.container(ad, AdManager.getInstance());
        if (container == null) {
            return;
        }
        templateAd.show(container, new TemplateAd.TemplateAdInteractionListener() {
            @Override
            public void onAdShow() {
                ad.onShow();
            }

            @Override
            public void onAdClick() {
                ad.onClick();
            }

            @Override
            public void onAdDismissed() {
                ad.onClose();
            }

            @Override
            public void onAdRenderFailed(int errorCode, String errorMessage) {
                ad.reportError("render", "", errorCode + "", errorMessage);
                // The container is taken off its parent so no empty view is left on screen; the
                // template ad itself stays in ads until resolve.
                AgentHost.remove(container);
            }
        });
    }

    private void loadInterstitial(final AdInfo ad) {
        resolve(ad.getId());
        final InterstitialAd interstitialAd = new InterstitialAd();
        interstitials.put(ad.getId(), interstitialAd);
        interstitialAd.loadAd(ad.getPlacementId(), new InterstitialAd.InterstitialAdLoadListener() {
            @Override
            public void onAdRequestSuccess() {
                // Here the request and the finished load are two steps, onLoaded and then onReady,
                // whereas the template path fires both at once.
                ad.onLoaded();
            }

            @Override
            public void onAdLoadSuccess() {
                ad.onReady();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                // Same identity check as for template ads: a failing instance removes only itself,
                // never a newer load for the id.
                if (interstitials.get(ad.getId()) == interstitialAd) {
                    interstitials.remove(ad.getId());
                }
                ad.reportLoadFailed("load", "", errorCode + "", errorMessage);
            }
        });
    }

    private void showInterstitial(final AdInfo ad) {
        InterstitialAd interstitialAd = interstitials.get(ad.getId());
        AdBuilder host = AdManager.getInstance();
        // Both missing cases share one report; when both are missing, "not loaded" is the message
        // chosen.
        if (interstitialAd == null || host.getActivity() == null) {
            ad.report("show", interstitialAd == null ? "not loaded" : "no activity");
            return;
        }
        // The interstitial is shown from the host's activity instead of inside a container.
        interstitialAd.show(host.getActivity(), new InterstitialAd.InterstitialAdInteractionListener() {
            @Override
            public void onAdShow() {
                ad.onShow();
            }

            @Override
            public void onAdClick() {
                ad.onClick();
            }

            @Override
            public void onAdClosed() {
                ad.onClose();
            }
        });
    }

    @Override
    public void resolve(int adId) {
        // Both maps are cleared for the id; an id with no ad in either map is left as it is.
        TemplateAd templateAd = ads.get(adId);
        if (templateAd != null) {
            templateAd.destroy();
            ads.remove(adId);
        }
        InterstitialAd interstitialAd = interstitials.get(adId);
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitials.remove(adId);
        }
    }

    @Override
    public void printLeaf(AdInfo node) {
        resolve(node.getId());
    }

    @Override
    public void printBranch(AdInfo node) {
        show(node);
    }

    @Override
    public void printRoot(AdInfo node) {
        showInterstitial(node);
    }

    @Override
    public void printNode(AdInfo node) {
        load(node);
    }

    @Override
    public void printEmpty(AdInfo node) {
        resolve(node.getId());
    }

    @Override
    public void printText(AdInfo node) {
        loadInterstitial(node);
    }
}
