/*
 * Lazily creates one shared instance that reads and writes string values through PrefsStore under
 * decrypted keys. Getters pass "" as the default. Setters build the stored value by concatenating
 * with "", so a null String becomes "null".
 */
package app.dialog;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.common.util.system.support.PrefsStore;

public class OrderManager {
    public static OrderManager adInfo;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static OrderManager adInfo(Context context) {
        if (adInfo == null) {
            adInfo = new OrderManager();
        }
        return adInfo;
    }

    public String downloadCallback() {
        return PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 222), "");
    }

    public void lastResetTime(String str) {
        PrefsStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 89), "" + str);
    }

    public void loadListener(String str) {
        PrefsStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 36), "" + str);
    }

    public String resourceCache() {
        return PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 100), "");
    }

    public void imageReady(int i) {
        // The int is stored as decimal text, for example 7 becomes "7", so a reader must parse it
        // back.
        PrefsStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 139), "" + i);
    }
}
