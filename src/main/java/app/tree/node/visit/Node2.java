/*
 * Abstract base holding a public Visitor and declaring configuration from four strings, plus
 * AdInfo handling with and without an AdBuilder.
 */
package app.tree.node.visit;

import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

public abstract class Node2 extends PlaceholderStub {

    public Visitor visitor;

    public abstract void configure(String adId, String posId, String adType, String maxCount);

    public abstract void accept(AdInfo c);

    public abstract void reset();

    public abstract void process(AdInfo adInfo, AdBuilder adManager);
}
