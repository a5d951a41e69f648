package com.xiaomi.gamecenter.sdk.verifyid;

/** The notice that a minor's payment is over the limit. */
public final class PayLimitNoticeDialog {

    private PayLimitNoticeDialog() {
    }

    /** Told whether the player gave up (confirm) or passed the check (validated). */
    public interface Listener {
        void onConfirm();

        void onValidated();
    }
}
