/*
 * Launches app screens from a given Context. openPage posts a task that starts PageActivity with a
 * parcelable parameter object. openWebView starts WebViewActivity2 with URL, title and type extras
 * when the context is an Activity.
 */
package lib.core.util.util.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.page.PageActivity;
import app.common.util.system.support.AdVideoView;
import app.common.util.system.support.Logger3;

public class ActivityStack extends app.util.base.model.singleton.PlaceholderStub {
    public static ActivityStack getInstance() {
        // The superclass lookup must return an ActivityStack for this class key, because the
        // result is cast.
        return (ActivityStack) app.util.base.model.singleton.PlaceholderStub.getInstance(ActivityStack.class);
    }

    public void openPage(final Context context, final String url) {
        // Delegates with a null id, so the parcelled object carries no id.
        openPage(context, url, null);
    }

    public void openPage(final Context context, final String url, final String id) {

        AdVideoView.post(new Runnable() {
            @Override
            public void run() {
                Intent localIntent = new Intent(context, PageActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
                // context such as the application context. Adding 0 leaves an Activity's launch
                // flags unchanged.
                localIntent.addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK);
                // This resolves to the Parcelable PlaceholderStub in this package, not the
                // singleton base class that shares its simple name.
                PlaceholderStub o = new PlaceholderStub();
                o.url = url;
                o.id = id;
                // PageActivity must read the object back under this same extra key.
                localIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 18), o);
                context.startActivity(localIntent);
            }
        });
    }

    public void openWebView(Context context, String url, String title, String type) {
        if (context instanceof Activity) {
            Intent localIntent = new Intent(context, com.webview.WebViewActivity2.class);
            localIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 107), url);
            localIntent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 102), title);
            localIntent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 64), type);
            context.startActivity(localIntent);
        } else {
            // Without an Activity context the page is not opened, only logged
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 121) + url;
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 107), msg);
        }
    }
}
