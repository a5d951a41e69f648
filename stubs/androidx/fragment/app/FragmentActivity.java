/* Stand-in for androidx.fragment.app.FragmentActivity (an AAR that can't be had here): a plain Activity. */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
