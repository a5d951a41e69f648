package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

/** After a login through the service: remembers the account as the session's and on the device. */
public class LoginSuccessTask implements Runnable {

    static final String PREF_LAST_UID = "last_uid";

    public final LoginTask2 task;
    public final MiAccountInfo account;

    public LoginSuccessTask(LoginTask2 task, MiAccountInfo account) {
        this.task = task;
        this.account = account;
    }

    @Override
    public void run() {
        SDKAccountUtil.currentAccount = account.getUid();
        if (MiCommplatform.appInfo != null) {
            new AccountPrefs(MiCommplatform.appInfo.getAppId(), MiCommplatform.getApplicationContext())
                    .savePref(PREF_LAST_UID, account.getUid());
        }
    }
}
