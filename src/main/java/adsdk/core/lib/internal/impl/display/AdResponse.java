/*
 * A JavaScript bridge for a WebView: its four methods can be called from page script, and each one
 * only writes a pair of decrypted strings to Logger4 without taking any other action.
 */
package adsdk.core.lib.internal.impl.display;

import android.webkit.JavascriptInterface;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import adsdk.core.base.common.support.util.Logger4;

public class AdResponse {
    /**
     * Because of the annotation, page script can call this method by name once the object is added
     * to the WebView.
     */
    @JavascriptInterface
	public void onClick(String data) {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 139));
    }

    @JavascriptInterface
	public void onClose() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 192));
    }

    @JavascriptInterface
	public void clickAppPermission() {
        Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 142));
    }

    @JavascriptInterface
	public void clickAppPrivacy() {
        Logger4.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 103), HexDecryptUtils.decrypt(new byte[]{}, 123));
    }
}
