/*
 * Declares six abstract resolve callbacks, each taking a single AdInfo, with no shared state; the
 * inherited resolve drops a timed-out ad.
 */
package app.tree.node.visit;

import adsdk.core.ad.manager.AdInfo;

public abstract class Resolver extends PlaceholderStub {

    public abstract void resolveLeaf(AdInfo node);

    public abstract void resolveBranch(AdInfo node);

    public abstract void resolveRoot(AdInfo node);

    public abstract void resolveNode(AdInfo c);

    public abstract void resolveEmpty(AdInfo node);

    public abstract void resolveText(AdInfo node);
}
