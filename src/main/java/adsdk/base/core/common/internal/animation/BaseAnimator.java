/*
 * Holds one AnimatorSet with pending duration, repeat count and repeat mode, which subclasses fill
 * with their own child animators. The intended order is animate(view), which resets the view and
 * calls imageReady to add the children, then startAnimation, which pushes the stored settings onto
 * those children and starts the set. The setters only store their values, so they take effect at
 * the next startAnimation.
 */
package adsdk.base.core.common.internal.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class BaseAnimator {
    /**
     * Duration in ms that startAnimation applies to the whole set. The default is 1000.
     */
    public long resourceCache = 1000;
    /**
     * Repeat count for each child ValueAnimator. The default 0 plays once.
     */
    public int downloadCallback = 0;
    /**
     * Repeat mode for each child ValueAnimator. The default 1 is ValueAnimator.RESTART.
     */
    public int loadListener = 1;
    public AnimatorSet adInfo = new AnimatorSet();


    /**
     * 获取动画集合
     */
    public AnimatorSet getAnimatorSet() {
        return adInfo;
    }

    /**
     * 重设View
     */
    public void resetView(View view) {

        // Restores identity transforms so a new run does not start from values left by an earlier
        // animation. A null view is skipped.
        if (view != null) {
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationY(0);
            view.setRotationX(0);
        }

    }

    /**
     * 设置插入器
     */
    public BaseAnimator setInterpolator(Interpolator interpolator) {
        // An interpolator set on the AnimatorSet applies to every child. Subclasses may replace it
        // inside imageReady.
        adInfo.setInterpolator(interpolator);
        return this;
    }

    /**
     * 设置时长
     */
    public BaseAnimator setDuration(long duration) {
        this.resourceCache = duration;
        return this;
    }

    /**
     * 是否正在执行动画
     */
    public boolean isRunning() {
        return adInfo.isRunning();
    }

    /**
     * 取消动画
     */
    public void cancel() {
        adInfo.cancel();
    }

    /**
     * 开启动画
     */
    public BaseAnimator animate(View target) {
        resetView(target);
        // resetView runs first so that imageReady builds its animators against a neutral view.
        imageReady(target);
        return this;
    }

    /**
     * 设置重复次数
     */
    public BaseAnimator setRepeatCount(int count) {
        this.downloadCallback = count;
        return this;
    }

    /**
     * 设置重复模式
     */
    public BaseAnimator setRepeatMode(int loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        List<Animator> animatorList = adInfo.getChildAnimations();

        // AnimatorSet has no repeat settings of its own, so repetition is set on each child.
        // Children that are not ValueAnimators do not repeat. If animate was never called, the set
        // has no children.
        for (Animator childAnimator : animatorList) {
            if (childAnimator instanceof ValueAnimator) {
                ((ValueAnimator) childAnimator).setRepeatCount(downloadCallback);
                ((ValueAnimator) childAnimator).setRepeatMode(loadListener);
            }
        }
        // This overrides the duration of every child, for example 1250 ms for AdResponse.
        adInfo.setDuration(resourceCache);
        adInfo.start();
    }

    /**
     * 设置动画
     */
    public abstract void imageReady(View target);


}
