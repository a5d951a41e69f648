/*
 * Declares six abstract print callbacks, each taking one AdInfo; subclasses supply all output, and
 * the inherited resolve drops a timed-out ad.
 */
package app.tree.node.visit;

import adsdk.core.ad.manager.AdInfo;

public abstract class Printer extends PlaceholderStub {

     public abstract void printLeaf(AdInfo node);

     public abstract void printBranch(AdInfo node);

     public abstract void printRoot(AdInfo node);

     public abstract void printNode(AdInfo node);

     public abstract void printEmpty(AdInfo node);

     public abstract void printText(AdInfo node);
}
