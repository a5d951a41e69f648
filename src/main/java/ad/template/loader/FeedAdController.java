/*
 * Handles native feed positions with the plugin's native agent. show takes the card that
 * GameAdPlugin.getNativeAd gives for the ad, and hide, load and markShown all make the same
 * resolveLeaf call.
 */
package ad.template.loader;

import ads.view.model.listener.CardInfo;
import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.ad.manager.GameAdPlugin;
import app.tree.node.visit.Resolver;

/** The native feed positions' handler: the ad plugin's native card agent; a shown card goes over the top activity. */
public class FeedAdController {
    public void start() {
    }

    private Resolver agent() {
        return GameAdPlugin.instance.baseMsgAgent;
    }

    public void show(AdInfo ad, PlaceholderStub dispatcher) {
        CardInfo card = GameAdPlugin.instance.getNativeAd(ad);
        // With no card, the ad tracks the event "error show not loaded" and tells its listener,
        // and nothing is attached.
        if (card == null) {
            ad.report("show", "not loaded");
        } else {
            // AdManager is the host here, so the card goes onto the content view of the top
            // activity and not into a game host.
            card.bindCard(AdManager.getInstance());
        }
    }

    public void hide(AdInfo ad) {
        agent().resolveLeaf(ad);
    }

    public void load(AdInfo ad) {
        agent().resolveLeaf(ad);
    }

    public void markShown(AdInfo ad) {
        agent().resolveLeaf(ad);
    }

    public void track(AdInfo ad) {
        agent().resolve(ad.getId());
    }
}
