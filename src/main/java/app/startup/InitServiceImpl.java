/*
 * Startup service that hands initialization and finish-listener registration to the InitManager
 * singleton; onAppCreate does nothing.
 */
package app.startup;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.util.base.model.classtable.listener.ActivityTracker;
import app.util.base.model.service.api.AppExecutors2;

@ServiceImpl
public class InitServiceImpl implements AppExecutors2 {
    @Override
    public void onAppCreate(Application app) {

    }

    @Override
    public void initialize(Context app) {
        InitManager.getInstance2()
                .init();
    }

    @Override
    public void registerFinishListener(ActivityTracker adInfo) {
        // This replaces any listener already set, and InitManager clears it after one call.
        InitManager.getInstance2().setCallback(new InitManager.OnFinishListener() {
            @Override
            public void onFinish() {
                // A null tracker is allowed; the finish then passes silently.
                if (adInfo != null) {
                    adInfo.onFinish();
                }
            }
        });
    }
}
