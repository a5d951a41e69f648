/*
 * Hosts an ad screen as a plain Activity whose creation only defers to the framework.
 */
package adsdk.core.internal.module.common.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * 广告Activity
 */
public class AdActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
