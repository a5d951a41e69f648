/*
 * Contract for an ad card: click handling, close callback, release, binding.
 */
package ads.view.model.listener;

import adsdk.core.ad.manager.AdBuilder;

public interface CardHolder {
    void onClick();
    void setOnCloseListener(ActivityUtils closeListener);
    void release();
    void bindCard(AdBuilder loadAdData);
}
