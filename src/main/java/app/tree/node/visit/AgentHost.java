package app.tree.node.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adsdk.core.ad.manager.AdBuilder;
import adsdk.core.ad.manager.AdInfo;

/** Where the agents show an ad: in a container that the game's host places; with no activity, the ad reports it. */
final class AgentHost {

    private AgentHost() {
    }

    /** A container for the ad's view, placed by the host; null (reported to the ad) without a host or activity. */
    static ViewGroup container(AdInfo ad, AdBuilder host) {
        if (host == null || host.getActivity() == null) {
            ad.report("show", "no activity");
            return null;
        }
        FrameLayout container = new FrameLayout(host.getActivity());
        host.addADView(container, ad.getAdName());
        return container;
    }

    static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
