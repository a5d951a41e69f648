package app.tree.node.visit;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;

import adsdk.core.ad.manager.ActivityHost;
import adsdk.core.ad.manager.AdInfo;

/** The template (interstitial) agent: loads a TemplateAd for the ad's placement and shows it over the top activity. */
public class TemplateAgent extends Printer {
    public final SparseArray<TemplateAd> ads = new SparseArray<>();

    private void load(final AdInfo ad) {
        TemplateAd templateAd = new TemplateAd();
        ads.put(ad.getId(), templateAd);
        templateAd.load(ad.getPlacementId(), new TemplateAd.TemplateAdLoadListener() {
            @Override
            public void onAdLoaded() {
                ad.onLoaded();
                ad.onReady();
            }

            @Override
            public void onAdLoadFailed(int errorCode, String errorMessage) {
                ad.reportLoadFailed("load", "", errorCode + "", errorMessage);
            }
        });
    }

    private void show(final AdInfo ad) {
        TemplateAd templateAd = ads.get(ad.getId());
        if (templateAd == null) {
            ad.report("show", "not loaded");
            return;
        }
        ViewGroup container = AgentHost.container(ad, ActivityHost.top());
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
            }
        });
    }

    @Override
    public void resolve(int adId) {
        TemplateAd templateAd = ads.get(adId);
        if (templateAd != null) {
            templateAd.destroy();
            ads.remove(adId);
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
        show(node);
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
        load(node);
    }
}
