package adsdk.core.internal.common.base.animation;

import android.view.View;

import adsdk.base.core.common.internal.animation.AdResponse;

/** The banner's button heart-beat: the SDK's own button animator under the name and calls that the banner uses. */
public class ButtonAnimationTask extends AdResponse {

    public ButtonAnimationTask(boolean ready) {
        super(ready);
    }

    public void setTarget(View target) {
        animate(target);
    }

    public void start() {
        startAnimation();
    }

    public void stop() {
        cancel();
    }
}
