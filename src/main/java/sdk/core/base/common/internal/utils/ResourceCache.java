/*
 * Finds and inflates views, with optional tagging by click area type, and checks whether a view is
 * attached and visible enough. It also shortens a TextView's text when the text does not fit. The
 * tag setter and the tag getter each look up a view tag id from their own decrypted resource name,
 * so a type set by one is read back by the other only when both names resolve to the same id. Text
 * truncation waits for the first layout when the view has no width yet.
 */
package sdk.core.base.common.internal.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;

import adsdk.core.base.common.support.util.ResourceUtils2;
import adsdk.core.core.core.core.common.core.DeviceUtils;

public class ResourceCache {

    public static <T extends View> T findView(View parent, int id) {
        final T view = parent.findViewById(id);
        return view;
    }

    public static <T extends View> T findViewAndSetType(
            View parent, int id, ClickAreaType clickAreaType) {
        final T view = findView(parent, id);
        // A missing id gives null and nothing is tagged; a null type leaves the view untagged.
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static <T extends View> T findActivityView(Activity activity, int id) {
        final View view = activity.findViewById(id);
        // The cast is unchecked, so a view of another class fails with ClassCastException only
        // where the caller uses the result.
        return (T) view;
    }

    public static <T extends View> T findActivityViewAndSetType(
            Activity activity, int id, ClickAreaType clickAreaType) {
        final T view = findActivityView(activity, id);
        if (view != null && clickAreaType != null) {
            setClickAreaType(view, clickAreaType);
        }
        return view;
    }

    public static View inflate(Context context, int id) {
        return inflateInternal(context, id, null, null);
    }

    public static View inflateWithType(
            Context context, int id, ClickAreaType clickAreaType) {
        return inflateInternal(context, id, null, clickAreaType);
    }

    public static View inflateGroup(ViewGroup parent, int id) {
        return inflateInternalGroup(parent, id, false, null);
    }

    public static View inflateAttached(
            ViewGroup parent, int id, boolean attachToRoot) {
        return inflateInternalGroup(parent, id, attachToRoot, null);
    }

    public static View inflateWithGroup(
            Context context, int id, ViewGroup parent) {
        return inflateInternal(context, id, parent, null);
    }

    public static View inflateInternal(
            Context context,
            int id,
            ViewGroup parent,
            ClickAreaType clickAreaType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null parent, LayoutInflater attaches the layout to that parent and returns
        // the parent itself, so any tag is set on the parent.
        final View v = inflater.inflate(id, parent);
        if (v != null && clickAreaType != null) {
            setClickAreaType(v, clickAreaType);
        }
        return v;
    }

    public static View inflateInternalGroup(
            ViewGroup parent,
            int id,
            boolean attachToRoot,
            ClickAreaType clickAreaType) {
        // The parent must be non-null because its context supplies the inflater.
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // When attachToRoot is true the returned view is the parent; otherwise it is the inflated
        // root, carrying layout params from the parent.
        final View v = inflater.inflate(id, parent, attachToRoot);
        if (v != null && clickAreaType != null) {
            setClickAreaType(v, clickAreaType);
        }
        return v;
    }

    public static <T extends View> void setClickAreaType(T v, ClickAreaType clickAreaType) {
        // The view is not null-checked here; the callers in this class check it before calling.
        v.setTag(
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 71)),
                clickAreaType.getTag());
    }

    public static <T extends View> ClickAreaType getClickAreaType(T v) {
        if (v == null) {
            return null;
        }
        final Object tag =
                v.getTag(
                        ResourceUtils2.getId(
                                Base64DecryptUtils.decrypt(new byte[]{}, 182)));
        // An absent tag, or one that is not a String, gives null.
        if (tag instanceof String) {
            return ClickAreaType.typeOf((String) tag);
        }
        return null;
    }

    public static void truncate(TextView tv) {
        truncateText(tv);
    }

    public static boolean isViewAttached(View v) {
        // Before KITKAT, having a window token stands in for being attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return v.isAttachedToWindow();
        }
        return v.getWindowToken() != null;
    }

    public static void truncateWhenLaidOut(final TextView tv) {
        final int width = tv.getWidth();
        // A width of zero means the view has not been laid out yet, so truncation is deferred
        // until a layout pass gives it a width.
        if (width > 0) {
            truncateText(tv);
        } else {
            tv.getViewTreeObserver()
                    .addOnGlobalLayoutListener(
                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    final int w = tv.getWidth();
                                    // The listener stays registered through layout passes until
                                    // the width is positive, then removes itself and truncates
                                    // once.
                                    if (w > 0) {
                                        tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        truncate(tv);
                                    }
                                }
                            });
        }
    }

    public static void truncateText(TextView tv) {
        final CharSequence textC = tv.getText();
        if (textC == null) {
            return;
        }
        final String text = textC.toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final TextPaint textPaint = tv.getPaint();
        if (textPaint == null) {
            return;
        }
        final int textLenWithoutPadding = (int) textPaint.measureText(text);
        final int tvWidthWithoutPadding = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        // Truncation is skipped only when the content width is strictly greater than the measured
        // text width; equal widths still truncate.
        if (tvWidthWithoutPadding > textLenWithoutPadding) {
            return;
        }
        String trimmedText = text;
        // "Hello World!" (12 characters) becomes "Hello " plus the decrypted suffix; text of six
        // characters or fewer is kept whole, but the view's width is still recomputed.
        if (text.length() > 6) {
            trimmedText = text.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 65);
        }
        final int widthWithoutPadding = (int) textPaint.measureText(trimmedText);
        final ViewGroup.LayoutParams lp = tv.getLayoutParams();
        if (lp != null) {
            // The new width is the trimmed text's width plus both paddings plus
            // DeviceUtils.dp2px(6f); for example, 120 + 8 + 8 + that value.
            lp.width =
                    widthWithoutPadding
                            + tv.getPaddingLeft()
                            + tv.getPaddingRight()
                            + DeviceUtils.dp2px(tv.getContext(), 6f);
            tv.setLayoutParams(lp);
        }
        tv.setText(trimmedText);
    }

    public static boolean isVisibleEnough(View view, double percent) {
        if (view == null) {
            return false;
        }
        boolean result = false;
        // On API 19 and above this matches isViewAttached; below it, the window token is used
        // instead.
        if (Build.VERSION.SDK_INT >= 19) {
            result = view.getWindowVisibility() == View.VISIBLE && view.isAttachedToWindow();
        } else {
            result = view.getWindowVisibility() == View.VISIBLE && isViewAttached(view);
        }
        if (!result) {
            return false;
        }
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is on screen.
        result = view.getGlobalVisibleRect(rect);
        if (!result) {
            return false;
        }
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        if (height <= 0 || width <= 0) {
            return false;
        }

        // Only the visible height is compared, with percent as a fraction; a view 200 pixels tall
        // needs at least 100 visible rows at 0.5.
        return (rect.bottom - rect.top) >= (height * percent);
    }
}
