/*
 * Reads the crash notice from the starting intent and shows its message as the whole screen. An
 * intent without the extra shows an empty text.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.result.SdkInitResult;

/** Covers the game while the channel server's crash notice stops it; Back is swallowed. */
public class ForceInterceptActivity extends Activity {

    /**
     * Key of the extra, which holds a serialized SdkInitResult.CrashNotice.
     */
    public static final String EXTRA_NOTICE = "notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws if the extra holds a different type.
        SdkInitResult.CrashNotice notice = (SdkInitResult.CrashNotice) getIntent().getSerializableExtra(EXTRA_NOTICE);
        TextView text = new TextView(this);
        text.setText(notice == null ? "" : notice.getMessage());
        setContentView(text);
    }

    @Override
    public void onBackPressed() {
    }
}
