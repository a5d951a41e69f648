package adsdk.core.ad.manager;

import android.app.Activity;
import android.view.View;

/** The game's host for an ad's view: given by the game with the ad, it places the view where the game wants it. */
public interface AdBuilder {
    void addADView(View view, String name);

    /** The activity that full-screen ads show from; a host that only places views has none. */
    default Activity getActivity() {
        return null;
    }
}
