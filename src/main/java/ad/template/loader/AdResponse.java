/*
 * Routes banner positions to the plugin's banner agent. handleRequest passes the AdManager
 * singleton as the host, which places views over the top activity; prepare and fetch make the same
 * mapLeaf call.
 */
package ad.template.loader;

import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.ad.manager.GameAdPlugin;
import app.tree.node.visit.Mapper;

/** The banner positions' handler: the ad plugin's banner agent. */
public class AdResponse {
    public void init() {
    }

    private Mapper agent() {
        // The agent is read anew on every call, so GameAdPlugin.instance must be set by
        // applicationOnCreate first, or a NullPointerException follows.
        return GameAdPlugin.instance.baseBannerAgent;
    }

    public void handleRequest(AdInfo ad, PlaceholderStub dispatcher) {
        agent().mapWith(ad, AdManager.getInstance());
    }

    public void prepare(AdInfo ad) {
        agent().mapLeaf(ad);
    }

    public void fetch(AdInfo ad) {
        agent().mapLeaf(ad);
    }

    public void release(AdInfo ad) {
        agent().mapEmpty(ad);
    }
}
