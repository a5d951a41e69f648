/*
 * Holds an immutable pair of strings, readable as name/value or first/second, and refuses a null
 * in either slot.
 */
package adsdk.core.common.shared.impl.server.request;

import android.util.Pair;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class ActivityStack extends Pair<String, String> {

    public ActivityStack(String title, String iconUrl) {
        super(title, iconUrl);
        // Both checks run after the Pair is built, so an IllegalArgumentException is thrown for a
        // null in either slot; an empty string passes.
        if (title == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 195));
        }
        if (iconUrl == null) {
            throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[]{}, 219));
        }
    }

    public String getName() {
        return this.first;
    }

    public String getValue() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    public String getSecond() {
        return this.second;
    }
}
