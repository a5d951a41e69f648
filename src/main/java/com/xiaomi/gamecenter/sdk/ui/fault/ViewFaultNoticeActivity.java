/*
 * Builds a text view from the launching intent's extras: each extra that deserializes to a
 * FaultInfo sets the text to its title and content on two lines. With several such extras the last
 * one iterated wins; with no extras the text stays empty.
 */
package com.xiaomi.gamecenter.sdk.ui.fault;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.gamecenter.sdk.protocol.login.FaultInfo;

import java.io.Serializable;

/** Shows the service fault notice that the channel server sent. */
public class ViewFaultNoticeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        for (String key : getIntent().getExtras() == null ? new java.util.HashSet<String>() : getIntent().getExtras().keySet()) {
            Serializable value = getIntent().getSerializableExtra(key);
            if (value instanceof FaultInfo) {
                text.setText(((FaultInfo) value).getTitle() + "\n" + ((FaultInfo) value).getContent());
            }
        }
        setContentView(text);
    }
}
