package ad.template.loader;

import adsdk.core.ad.manager.AdInfo;
import adsdk.core.ad.manager.GameAdPlugin;
import app.tree.node.visit.Resolver;

/** The native app-download positions' handler: the ad plugin's native card agent, as for the feed positions. */
public class AssetDownloadCallback {
    public FeedAdController feed;

    public void setUp() {
        feed = new FeedAdController();
    }

    private Resolver agent() {
        return GameAdPlugin.instance.baseMsgAgent;
    }

    public void bind(AdInfo ad, PlaceholderStub dispatcher) {
        feed.show(ad, dispatcher);
    }

    public void pause(AdInfo ad) {
        agent().resolveBranch(ad);
    }

    public void unbind(AdInfo ad) {
        agent().resolveBranch(ad);
    }

    public void cancel(AdInfo ad) {
        agent().resolve(ad.getId());
    }
}
