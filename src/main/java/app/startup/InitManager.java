/*
 * Runs startup setup once. init loads each class named in the static classNames list by reflection
 * and keeps the instances whose isEnabled accepts the application. It then reaches a final step
 * through runStep: step 2 after five seconds when names exist, or step 1 at once when the list is
 * empty. runStep logs the step and, if a finish listener is set, posts a task that calls onFinish
 * once and then clears the listener. The initialized flag turns repeated init calls into no-ops.
 */
package app.startup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.base.core.activity.ActivityStack;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;

public class InitManager extends app.util.base.model.singleton.PlaceholderStub {

    /**
     * Static and shared by all instances; initAll walks it in order, so a duplicate name loads
     * that class twice.
     */
    public static  final List<String> classNames=new ArrayList<>();
    public final List<PlaceholderStub> initializers=new ArrayList<>();
    public boolean initialized =false;
    public OnFinishListener callback=null;
    static {
        // The decrypted result is discarded; the call runs once, when the class is first
        // initialized.
        Base64DecryptUtils.decrypt(new byte[]{}, 231);
    }
    public static InitManager getInstance2() {
        return (InitManager) getInstance(InitManager.class);
    }

    public final void initAll() {
        for (String className : classNames) {
            loadInitializer(className);
        }
    }

    public final boolean loadInitializer(String className) {
        if (className == null) {
            return false;
        }
        try {
            Class<?> clazz = Class.forName(className);
            if (PlaceholderStub.class.isAssignableFrom(clazz)) {
                // newInstance needs an accessible no-argument constructor; any failure lands in
                // the catch below and the method returns false.
                PlaceholderStub statInitializer = (PlaceholderStub) clazz.newInstance();
                if (statInitializer.isEnabled(ActivityStack.getInstance().getApplication())) {
                    initializers.add(statInitializer);
                }
                // Returns true for any instantiated subclass, even one that isEnabled rejected and
                // that was not kept.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public void init() {
        // The flag is set before anything loads, so a re-entrant or later call returns without
        // rerunning the loading or the step.
        if (initialized) return;
        initialized = true;
        initAll();
        if (classNames.size() > 0) {
            scheduleRetry();
        } else {
            runStep(1);
        }

    }

    public void runStep(int type) {
        String event = Base64DecryptUtils.decrypt(new byte[]{}, 151) + type;
        Logger3.d(Base64DecryptUtils.decrypt(new byte[]{}, 214), event);
        if (callback != null) {
            if (type == 2) {
                Logger3.d(HexDecryptUtils.decrypt(new byte[]{}, 33), HexDecryptUtils.decrypt(new byte[]{}, 28));
            }
            AdVideoView.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task because an earlier posted task may
                    // already have fired and cleared the listener, which keeps onFinish to at most
                    // one call per listener set.
                    if (callback != null) {
                        callback.onFinish();
                        callback = null;
                    }
                }
            });

        }
    }

    public void setCallback(OnFinishListener callback) {
        this.callback = callback;
    }

    // Runs step 2 after a 5 second delay.
    public void scheduleRetry() {
        AdVideoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                runStep(2);
            }
        }, 5000);
    }

    ;

    public interface OnFinishListener {
        void onFinish();
    }

    public interface AssetDownloadCallback {
    }

}
