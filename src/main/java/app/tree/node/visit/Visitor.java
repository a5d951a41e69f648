/*
 * The plugin's init agent: visit sets the ad SDKs up from an AdSource; initDone tells when that is done. The
 * PlaceholderStub marker interface is empty.
 */
package app.tree.node.visit;

import adsdk.core.ad.manager.AdSource;

public abstract class Visitor {

    public boolean initDone;

    public interface PlaceholderStub {

    }

    public abstract void visit(AdSource source, PlaceholderStub banner);
}
