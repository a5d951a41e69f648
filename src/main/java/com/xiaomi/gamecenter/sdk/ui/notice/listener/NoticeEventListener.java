/*
 * Callbacks for a notice dialog's life: one when it shows, button callbacks that carry whether the
 * confirm button was the one used, and separate ones for confirm, cancel, close and ignore.
 */
package com.xiaomi.gamecenter.sdk.ui.notice.listener;

import com.xiaomi.gamecenter.sdk.protocol.result.NoticeConfig;

/** Told what the player does with a notice dialog. */
public interface NoticeEventListener {

    void onNoticeShown(NoticeConfig config);

    void onNoticeClicked(NoticeConfig config, boolean isConfirmButtonDefault);

    void onNoticeClosed(NoticeConfig config);

    void onNoticeButtonClicked(NoticeConfig config, boolean isConfirmButtonDefault);

    void onNoticeConfirmed(NoticeConfig config);

    void onNoticeCancelled(NoticeConfig config);

    void onNoticeIgnored(NoticeConfig config);
}
