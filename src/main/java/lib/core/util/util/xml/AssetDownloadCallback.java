package lib.core.util.util.xml;

import java.util.HashMap;

public class AssetDownloadCallback {
    public AssetDownloadCallback(HashMap<String, String> map) {
    }
}
