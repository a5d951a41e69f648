package app.sdk.core.core.bridge;

import android.app.Activity;
import android.content.res.Configuration;

/** Keeps which layout the promo popup takes on the activity it shows on: 0 portrait, 1 landscape. */
public class DialogManager {

    public static final DialogManager instance = new DialogManager();

    public int layoutType;

    public static DialogManager getInstance() {
        return instance;
    }

    public void showDialog(Activity activity) {
        layoutType = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
    }

    public int getLayoutType() {
        return layoutType;
    }
}
