/*
 * Routes splash positions to the plugin's splash agent, looked up on each call. display hands it
 * the top-activity AdManager host, and apply, open and show all make the same accept call.
 */
package ad.template.loader;

import ads.view.model.core.AdManager;
import adsdk.core.ad.manager.AdInfo;
import adsdk.core.ad.manager.GameAdPlugin;
import app.tree.node.visit.Node2;

/** The splash positions' handler: the ad plugin's splash agent. */
public class AdSource {
    public void init() {
    }

    private Node2 agent() {
        return GameAdPlugin.instance.baseSplashAgent;
    }

    public void display(AdInfo ad, PlaceholderStub dispatcher) {
        agent().process(ad, AdManager.getInstance());
    }

    public void apply(AdInfo ad) {
        agent().accept(ad);
    }

    public void open(AdInfo ad) {
        agent().accept(ad);
    }

    public void show(AdInfo ad) {
        agent().accept(ad);
    }

    public void recycle(AdInfo ad) {
        // Only the ad's id goes to resolve; getInt turns a missing or non-numeric "id" param into
        // -1.
        agent().resolve(ad.getId());
    }
}
