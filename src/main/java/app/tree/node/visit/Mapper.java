/*
 * Declares mapping callbacks over AdInfo; only mapWith also receives an AdBuilder, and the
 * inherited resolve drops a timed-out ad.
 */
package app.tree.node.visit;

import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

public abstract class Mapper extends PlaceholderStub {

    public abstract void mapLeaf(AdInfo c);

    public abstract void mapWith(AdInfo c, AdBuilder adManager);

    public abstract void mapEmpty(AdInfo node);
}
