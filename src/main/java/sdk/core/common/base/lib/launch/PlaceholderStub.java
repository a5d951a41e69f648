/*
 * Launch contract: open a URI, a package, or both, and return whether an activity started.
 */
package sdk.core.common.base.lib.launch;

import android.content.Context;

public interface PlaceholderStub {
    boolean launch(Context context, String uri, String pkg);
}
