/*
 * Animates two properties of a view together from 0 to 1 over 1250 ms, repeating without end, with
 * a piecewise interpolator that overshoots and settles into a bounce. The ready flag is read on
 * every frame and chooses the opening: when true the value starts at 0 and rises, and when false
 * it holds at 1 and only wobbles.
 */
package adsdk.base.core.common.internal.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdResponse extends BaseAnimator {

    public boolean ready;

    public AdResponse(boolean ready) {
        this.ready = ready;
        // -1 is ValueAnimator.INFINITE and 1 is RESTART. These values are only stored here and
        // reach the child animators in startAnimation.
        setDuration(1250);
        setRepeatCount(-1);
        setRepeatMode(1);
    }

    public static boolean isReady(AdResponse adResponse) {
        return adResponse.ready;
    }

    @Override
    public void imageReady(View heartBeat) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(heartBeat, HexDecryptUtils.decrypt(new byte[]{}, 0x17), 0f, 1f),
                ObjectAnimator.ofFloat(heartBeat, HexDecryptUtils.decrypt(new byte[]{}, 0x16), 0f, 1f)
        );

        getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float value) {

                // Because ofFloat runs from 0 to 1, the property equals the interpolator output.
                // With ready true the output is 0 until 0.24 and then climbs at slope 4.583 to
                // about 1.1 at 0.48. With ready false it stays near 1, rising only to about 1.01.
                if (value < 0.24) {
                    return isReady(AdResponse.this) ? 0 : 1;
                }
                if (0.24 <= value && value < 0.48) {
                    return isReady(AdResponse.this) ? 4.583F * (value - 0.24F) : (value - 0.24F) * 0.042F + 1F;
                }
                // The swings then shrink: down to about 0.93 at 0.664, up to about 1.04 at 0.8,
                // and down to about 0.955 at 0.88.
                if (value >= 0.48 && value < 0.664F) {
                    return (0.48F - value) * 0.924F + 1.1F;
                }
                if (value >= 0.664F && value < 0.8F) {
                    return (value - 0.664F) * 0.81F + 0.93F;
                }
                if (value >= 0.8F && value < 0.88F) {
                    return (0.8F - value) * 1.06F + 1.04F;
                }
                // This branch is reached only from 0.88 on, because the branch above catches
                // earlier values. It ends at 1.0 when the input is 1.
                if (value >= 0.85F && value <= 1) {
                    return (value - 0.85F) * 0.3F + 0.955F;
                }
                return value;
            }
        });
    }
}
