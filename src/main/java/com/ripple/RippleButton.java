/*
 * A FrameLayout that fills itself with one centred TextView, paints the chosen colour as its
 * background and sets a RippleDrawable of the ripple colour as its foreground, so the ripple draws
 * over the text while callers set the label through getButtonView.
 */
package com.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A coloured button with a ripple when touched; its text is a TextView. */
public class RippleButton extends FrameLayout {
    private final TextView buttonView;

    public RippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        // MATCH_PARENT in both directions makes the text view cover the whole button, so CENTER
        // gravity puts the label in the button's middle.
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        setBackgroundColor(color);
    }

    public void setRipplesColor(int color) {
        setForeground(new RippleDrawable(ColorStateList.valueOf(color), null, null));
    }
}
