/*
 * Stores whether the user has accepted an agreement as a boolean in SharedPreferences and gates
 * work on that flag. A lazily created singleton keeps a weak reference to the application context.
 * isGranted, markGranted and revokeGrant touch the flag only while that context is reachable;
 * otherwise they read false or do nothing. requestPermission either reports success at once or
 * parks the callback on the singleton and opens AgreementActivity, which is then left to drive the
 * callback.
 */
package channel.guard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ralmevio.AgreementActivity;

import java.lang.ref.WeakReference;

public class PermissionGuard {

    public static PermissionGuard instance;

    /**
     * Held weakly so the guard never keeps a context alive; once it is cleared, every flag method
     * below falls back to false or a no-op.
     */
    public WeakReference<Context> contextRef;

    /**
     * Set by requestPermission just before the agreement screen starts; only the latest callback
     * is kept, since a second request overwrites it.
     */
    public PermissionCallback callback;

    public PermissionGuard(Context context) {
        contextRef = new WeakReference<>(context);
    }

    public static PermissionGuard getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the singleton can outlive the activity that
            // asked for it; the first caller's context is used and later arguments are ignored.
            instance = new PermissionGuard(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isGranted() {
        if (null != contextRef.get()) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 156), Context.MODE_PRIVATE);
            final String keyIsGrant = Base64DecryptUtils.decrypt(new byte[]{}, 90);
            // An absent key reads as false, so a fresh install starts out not granted.
            return sharedPreferences.getBoolean(keyIsGrant, false);
        }
        return false;
    }

    public void revokeGrant() {
        if (null != contextRef.get()) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 174), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            final String keyIsGrant = HexDecryptUtils.decrypt(new byte[]{}, 9);
            editor.putBoolean(keyIsGrant, false);
            // commit writes synchronously before returning; its boolean result is not checked
            // here.
            editor.commit();
        }
    }

    public void markGranted() {
        if (null != contextRef.get()) {
            SharedPreferences sharedPreferences = contextRef.get().getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 46), Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            final String keyIsGrant = HexDecryptUtils.decrypt(new byte[]{}, 38);
            editor.putBoolean(keyIsGrant, true);
            // Setting true here is what lets later requestPermission calls skip the agreement
            // screen.
            editor.commit();
        }
    }

    /**
     * request grant result
     *
     * @param activity    activity as anchor point
     */
    public static void requestPermission(@NonNull final Activity activity, int messageId, @NonNull PermissionCallback callback) {
        // is permission granted
        if (!PermissionGuard.getInstance(activity).isGranted()) {
            // callback
            PermissionGuard.getInstance(activity).callback = callback;
            // Started from the activity's own context, so no new-task flag is needed.
            Intent intent = new Intent(activity, AgreementActivity.class);
            // The message id travels as an int extra for the agreement screen to read.
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 193), messageId);
            activity.startActivity(intent);
        } else {
            // Runs synchronously on the caller's thread, before requestPermission returns.
            callback.onSuccess();
        }
    }

    public static int dpToPx(Context context, float dpVal) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10dp
        // at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
