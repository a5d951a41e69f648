/* Stand-in for androidx RecyclerView (an AAR that can't be had here): only named as a template view's type. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context) {
        super(context);
    }
}
