/*
 * Shakes a view by animating one property through the keyframes 0, 10, -10, 6, -6, 3, -3, 0, so
 * each swing is smaller before it settles at 0.
 */
package adsdk.base.core.common.internal.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class ActivityStack extends BaseAnimator {
    @Override
    public void imageReady(View heartBeat) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(heartBeat, HexDecryptUtils.decrypt(new byte[]{}, 0x61), 0, 10, -10, 6, -6, 3, -3, 0)
        );
    }
}
