/*
 * Holder with public, freely mutable fields for a string, an Android Context and an x value, plus
 * a Context getter.
 */
package app.component.bridge;

import android.content.Context;

import com.bytedance.sdk.component.a.x;

public class OrderManager {

    public String resourceCache;

    public Context adInfo;

    public x downloadCallback;

    public Context adInfo() {
        return adInfo;
      }
}
