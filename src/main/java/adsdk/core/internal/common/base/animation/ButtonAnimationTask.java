package adsdk.core.internal.common.base.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/** A repeating pulse (scale up and back) on a button; {@code once} plays a single pulse. */
public class ButtonAnimationTask {

    private final boolean once;
    private View target;
    private ObjectAnimator animator;

    public ButtonAnimationTask(boolean once) {
        this.once = once;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void start() {
        if (target == null) {
            return;
        }
        stop();
        animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.1f, 1f));
        animator.setDuration(1000);
        animator.setRepeatCount(once ? 0 : ValueAnimator.INFINITE);
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }
}
