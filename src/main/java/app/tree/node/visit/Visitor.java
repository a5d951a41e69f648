/*
 * Abstract visit callback over an AdSource and an empty KsBanner marker interface.
 */
package app.tree.node.visit;

import app.tree.node.manager.AdSource;

public abstract class Visitor {

    public boolean adInfo;

    public interface KsBanner {

    }

    public abstract void visit(AdSource source, KsBanner banner);
}
