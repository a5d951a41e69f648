/*
 * Builds an alert dialog from a notice's title and content with OK and Cancel buttons. For each
 * way the player leaves it, the code reports a page event and calls the listener. OK reports
 * "confirm", then calls onNoticeButtonClicked with true and onNoticeConfirmed. Cancel reports
 * "cancel", then calls onNoticeButtonClicked with false and onNoticeCancelled. Cancelling the
 * dialog, as with the back key, reports "back" and calls onNoticeClosed. The view report and
 * onNoticeShown follow show().
 */
package com.xiaomi.gamecenter.sdk.ui.notice.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;
import com.xiaomi.gamecenter.sdk.ui.notice.listener.NoticeEventListener;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

/** Shows a notice as a dialog, tells the listener what the player does with it and reports it as page events. */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** The notice's kind, 0 to 2, or -1 for a kind this SDK can't show. */
    public static int getNoticeType(NoticeConfig config) {
        // Example: type 1 returns 1, while 3 or -2 returns -1.
        int type = config.getType();
        return type >= 0 && type <= 2 ? type : -1;
    }

    /**
     * The dialog is shown at once, so this needs a live activity on its UI thread. The listener
     * must not be null, because every path calls it.
     */
    public static void showNotice(Activity activity, final NoticeConfig config, final NoticeEventListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(config.getTitle())
                .setMessage(config.getContent())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReportData.createNoticeClickData(config.getTitle(), config.getId(), "confirm");
                        // The button event comes before the confirm event, so a listener gets
                        // both, in that order.
                        listener.onNoticeButtonClicked(config, true);
                        listener.onNoticeConfirmed(config);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReportData.createNoticeClickData(config.getTitle(), config.getId(), "cancel");
                        listener.onNoticeButtonClicked(config, false);
                        listener.onNoticeCancelled(config);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        ReportData.createNoticeBackData(config.getTitle(), config.getId(), "back");
                        listener.onNoticeClosed(config);
                    }
                })
                .show();
        // Runs as soon as show() returns, not after the player acts, so onNoticeShown comes before
        // any button or cancel callback.
        listener.onNoticeShown(config);
        ReportData.createNoticeViewData(config.getTitle(), config.getId(), config.getId(), "notice");
    }
}
