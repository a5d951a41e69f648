/*
 * Reads text files packaged in the app's assets, returning an empty string or false instead of
 * throwing. readAsset first calls assetExists, which lists the asset's parent directory and looks
 * for the file name, and only then opens the asset, reads its bytes and decodes them as text.
 */
package app.common.util.system.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.common.util.system.common.BaseUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AdManager extends BaseUtils {

    public static String readAsset(String str, Context context) {
        if (assetExists(str, context)) {
            try {
                InputStream open = context.getAssets().open(str);
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                open.close();
                // On API 19 and above the bytes are decoded as UTF-8; older versions use a charset
                // whose name is decoded at runtime.
                return Build.VERSION.SDK_INT >= 19 ? new String(bArr, StandardCharsets.UTF_8) : new String(bArr, Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 238)));
            } catch (IOException e) {
                // The error is only logged and falls through to the empty-string return, so
                // callers cannot tell an unreadable asset from an empty one.
                e.printStackTrace();
            }
        }
        return "";
    }

    public static boolean assetExists(String str, Context context) {
        String substring;
        // Null or empty paths are rejected before the AssetManager is touched.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        AssetManager assets = context.getAssets();
        try {
            // The path is split only when the decoded separator occurs after position 0: the text
            // before its last occurrence is the directory to list and the text after is the name
            // to match; otherwise the root directory "" is listed and the whole string is the
            // name.
            if (str.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 197)) > 0) {
                String substring1 = str.substring(0, str.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 120)));
                str = str.substring(str.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 107)) + 1, str.length());
                substring = substring1;
            } else {
                substring = "";
            }
            // A null listing counts as not found.
            String[] list = assets.list(substring);
            if (list != null) {
                for (String str2 : list) {
                    // Names must match exactly, including case.
                    if (str2.equals(str)) {
                        return true;
                    }
                }
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
