package ads.view.model.listener;

import adsdk.core.ad.manager.AdInfo;

public interface CardHolder {
    void onClick();
    void setOnCloseListener(ActivityUtils closeListener);
    void release();
    void bindCard(AdInfo loadAdData);
}
