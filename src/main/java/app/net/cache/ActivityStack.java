/*
 * Holds three integer settings, each starting at 60, and an insertion-ordered string map, and
 * renders all four in one text form.
 */
package app.net.cache;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActivityStack {

    public int adInfo = 60;
    /**
     * A LinkedHashMap keeps entries in insertion order, so toString lists them in the order they
     * were added.
     */
    public Map<String, String> resourceCache = new LinkedHashMap<String, String>();

    public int downloadCallback = 60;
    public int loadListener = 60;

    @Override
    public String toString() {
        // Each field's current value is placed between label strings from HexDecryptUtils, and the
        // result ends with a closing brace.
        return HexDecryptUtils.decrypt(new byte[] {}, 119) + adInfo + HexDecryptUtils.decrypt(new byte[] {}, 168) + resourceCache + HexDecryptUtils.decrypt(new byte[] {}, 231) +
                downloadCallback + HexDecryptUtils.decrypt(new byte[] {}, 113) + loadListener + "}";
    }


}
