/*
 * Exposes AdManager's singleton through the AdPlugin interface, forwarding initialization, debug
 * logging and cache clearing to AdManager.getInstance().
 */
package app.ads.service.impl;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

import app.ads.AdManager;
import sdk.core.base.common.plugin.api.AdPlugin;

@ServiceImpl
public class SdkServiceImpl implements AdPlugin {

    @Override
    public void initialize() {
        // Below API 17, initialize does nothing, so AdManager is never initialized on those
        // devices.
        if (Build.VERSION.SDK_INT >= 17) {
            AdManager.getInstance().init();
        }
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        AdManager.getInstance().setDebug(enabled);
    }

    @Override
    public void clearCache() {
        AdManager.getInstance().clearAll();
    }
}
