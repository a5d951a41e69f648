/*
 * start packs the account's nickname, uid and session, plus the MI account type, into the intent.
 * The activity shows the account text and hands the verify request to the shared work pool. It
 * finishes on the main thread once the request returns or throws. The static getters read those
 * extras back for the request task.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;
import com.xiaomi.gamecenter.sdk.utils.AccountType;

/**
 * The real-name step after a login: asks the verify-id server about the account, which may start the anti-addiction
 * control, and closes once the server has answered.
 */
public class MiVerifyActivity extends Activity {

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_UID = "uid";
    static final String EXTRA_SESSION = "session";
    static final String EXTRA_ACCOUNT_TYPE = "accountType";

    public static void start(Context context, MiAccountInfo account) {
        Intent intent = new Intent(context, MiVerifyActivity.class);
        // NEW_TASK allows start to be called with a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_ACCOUNT, account.getNikename());
        intent.putExtra(EXTRA_UID, account.getUid());
        intent.putExtra(EXTRA_SESSION, account.getSessionId());
        // The type is sent as the enum's ordinal, so reordering AccountType's constants changes
        // the number sent.
        intent.putExtra(EXTRA_ACCOUNT_TYPE, AccountType.MI.ordinal());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getAccount(this));
        // The view must be focusable for the focus listener to receive changes.
        text.setFocusable(true);
        text.setOnFocusChangeListener(new VerifyFocusListener(this));
        setContentView(text);
        final VerifyIdRequestTask request = new VerifyIdRequestTask(this);
        // The request blocks on the network, so it runs on the pool instead of the UI thread.
        AppExecutors.getInstance().getWorkExecutor().execute(() -> {
            try {
                request.run();
            } finally {
                // the verify request has answered: the screen closes
                runOnUiThread(this::finish);
            }
        });
    }

    public static String getAccount(MiVerifyActivity activity) {
        // Null when the intent carries no account extra.
        return activity.getIntent().getStringExtra(EXTRA_ACCOUNT);
    }

    public static String getUid(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_UID);
    }

    public static String getSession(MiVerifyActivity activity) {
        return activity.getIntent().getStringExtra(EXTRA_SESSION);
    }

    public static int getAccountType(MiVerifyActivity activity) {
        // Falls back to MI's ordinal when the extra is missing.
        return activity.getIntent().getIntExtra(EXTRA_ACCOUNT_TYPE, AccountType.MI.ordinal());
    }
}
