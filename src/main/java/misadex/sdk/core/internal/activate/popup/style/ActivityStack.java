/*
 * Declares how a popup style is shown and closed: show takes an ad and a listener that gets show,
 * dismiss, cancel-click and open-click callbacks, and dismiss closes the popup.
 */
package misadex.sdk.core.internal.activate.popup.style;

import android.view.View;

import misadex.sdk.core.internal.activate.popup.AdResponse;

/**
 * Shows and dismisses an activate popup.
 */
public interface ActivityStack {

    public interface OnDismissListener {
        void onDismiss();

        void onShow();

        void onCancelClick(View view);

        void onOpenClick(View view);
    }

    void show(AdResponse ad, OnDismissListener dismissListener);

    void dismiss();
}
