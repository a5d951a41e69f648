package app.tree.node.visit;

import ad.template.loader.ActivityStack;
import adsdk.core.ad.manager.AdSource;
import adsdk.core.base.common.support.util.AppConfig;

/** The plugin's init agent: sets the ad SDK up from the application, then lets the waiting ad calls go. */
public class InitAgent extends Visitor {
    /** The position dispatcher's requests wait here for the set-up. */
    public final ActivityStack state = new ActivityStack();

    @Override
    public void visit(AdSource source, PlaceholderStub banner) {
        if (AppConfig.context == null) {
            AppConfig.init(source.application);
        }
        initDone = true;
        state.setInitialized();
    }
}
