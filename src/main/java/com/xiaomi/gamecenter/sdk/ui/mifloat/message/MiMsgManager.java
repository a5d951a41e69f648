/*
 * A single instance keeps the last resumed activity weakly and at most one marquee TextView.
 * showMarquee adds a new single-line, endlessly scrolling text at the top of that activity's
 * content view, and clearMarquee removes it. onResume must run first; while no activity is held,
 * or after it is gone, showMarquee does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.message;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ViewUtils;

import java.lang.ref.WeakReference;

/** Keeps the activity that message marquees show over, and runs a marquee along its top. */
public final class MiMsgManager {

    private static final MiMsgManager INSTANCE = new MiMsgManager();

    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TextView marquee;

    private MiMsgManager() {
    }

    public static MiMsgManager getInstance() {
        return INSTANCE;
    }

    public void onResume(Activity value) {
        activity = new WeakReference<>(value);
    }

    public Activity getActivity() {
        return activity.get();
    }

    public void showMarquee(String text) {
        Activity current = activity.get();
        ViewGroup content = current == null ? null : (ViewGroup) current.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The previous marquee is detached first, so repeated calls leave only one at the top.
        ViewUtils.removeFromParent(marquee);
        marquee = new TextView(current);
        marquee.setText(text);
        marquee.setSingleLine(true);
        marquee.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the scroll forever, and a TextView only scrolls its marquee while
        // it is selected or focused, hence setSelected(true).
        marquee.setMarqueeRepeatLimit(-1);
        marquee.setSelected(true);
        content.addView(marquee, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void clearMarquee() {
        ViewUtils.removeFromParent(marquee);
        marquee = null;
    }

    public TextView getMarquee() {
        return marquee;
    }
}
