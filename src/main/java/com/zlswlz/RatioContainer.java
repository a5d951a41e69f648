/*
 * FrameLayout that rewrites one measure spec before normal measuring, treating ratio as width
 * divided by height. Both setters request a new layout, so a change takes effect on the next pass.
 */
package com.zlswlz;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame that keeps a width-to-height ratio: in portrait its height follows its width, else the other way round. */
public class RatioContainer extends FrameLayout {
    private float ratio;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public RatioContainer(Context context) {
        super(context);
    }

    public RatioContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below, which is the default, leaves both specs untouched.
        if (ratio > 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Portrait: a width of 1080 with ratio 1.5 gives an exact height of 720. The int
                // cast drops any fraction.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Any orientation other than portrait: a height of 720 with ratio 1.5 gives an
                // exact width of 1080.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
