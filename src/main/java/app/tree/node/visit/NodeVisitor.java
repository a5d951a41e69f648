/*
 * Declares leaf, branch and root callbacks on AdInfo; the inherited resolve drops a timed-out ad.
 */
package app.tree.node.visit;

import adsdk.core.ad.manager.AdInfo;

public abstract class NodeVisitor extends PlaceholderStub {

    public abstract void visitLeaf(AdInfo node);

    public abstract void visitBranch(AdInfo node);

    public abstract void visitRoot(AdInfo node);
}
