/*
 * Holds one element's attribute map built by ActivityUtils.parse, storing the given map itself.
 */
package lib.core.util.util.xml;

import java.util.HashMap;

public class AssetDownloadCallback {
    public final HashMap<String, String> attributes;

    public AssetDownloadCallback(HashMap<String, String> map) {
        this.attributes = map;
    }
}
