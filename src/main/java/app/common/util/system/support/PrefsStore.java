/*
 * Key-value storage backed by one MMKV instance whose ID is decoded from bytes when the class
 * loads. init must run before the other methods. Its first call initializes MMKV when no root
 * directory is set and migrates legacy values, and every call runs ResourceUtils2's init. Each
 * getter and setter fetches the instance again through getMMKV.
 */
package app.common.util.system.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class PrefsStore {
    /**
     * Set only after the ResourceUtils2 call, so if that call throws, the next init repeats the
     * first-time path.
     */
    private static boolean initialized = false;
    private static final String mmkvId = new String(decodeBytes(new byte[]{}, 29));

    private PrefsStore() {
    }

    public static void init(Context context) {
        if (!initialized) {
            // An empty root directory means MMKV has not been initialized yet in this process.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacy(context);
        }
        ResourceUtils2.instance().init();
        initialized = true;
    }

    private static void migrateLegacy(Context context) {
        // Migration is skipped when either marker is already set in this store (a nonzero int or a
        // true boolean), which keeps it to one successful run.
        if (getInt(Base64DecryptUtils.decrypt(new byte[]{}, 221), 0) != 0 || getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 138), false)) {
            return;
        }
        // When the default MMKV holds 0 for the first key, only a single int is copied across;
        // otherwise every entry of a named SharedPreferences file is imported.
        if (MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 137), 0) == 0) {
            int i = MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 15), 0);
            String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 86);
            putInt(decrypt, i);
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 70), 0);
            getMMKV().importFromSharedPreferences(sharedPreferences);
        }
        // The marker is written last, so an exception partway through leaves the migration to run
        // again.
        putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 58), true);
    }

    /**
     * Undoes a chained XOR in place: working from the end, each byte is XORed with the byte before
     * it, then the first byte is XORed with the key. Example: {0x05, 0x07} with key 3 gives {0x06,
     * 0x02}.
     */
    private static byte[] decodeBytes(byte[] bArr, Integer num) {
        for (int length = bArr.length - 1; length > 0; length--) {
            bArr[length] = (byte) (bArr[length] ^ bArr[length - 1]);
        }
        if (bArr.length > 0) {
            bArr[0] = (byte) (bArr[0] ^ num.intValue());
        }
        return bArr;
    }

    public static boolean contains(String str) {
        return getMMKV().contains(str);
    }

    public static int getInt(String str, int i) {
        return getMMKV().getInt(str, i);
    }

    public static boolean getBoolean(String str, boolean z) {
        return getMMKV().getBoolean(str, z);
    }

    public static long getLong(String str, long j) {
        return getMMKV().getLong(str, j);
    }

    public static float getFloat(String str, float f) {
        return getMMKV().getFloat(str, f);
    }

    public static String getString(String str, String str2) {
        return getMMKV().getString(str, str2);
    }

    public static void putInt(String str, int i) {
        getMMKV().putInt(str, i);
    }

    public static void putBoolean(String str, boolean z) {
        getMMKV().putBoolean(str, z);
    }

    public static void putLong(String str, long j) {
        getMMKV().putLong(str, j);
    }

    public static void putFloat(String str, float f) {
        getMMKV().putFloat(str, f);
    }

    public static void putString(String str, String str2) {
        getMMKV().putString(str, str2);
    }

    public static void remove(String str) {
        getMMKV().remove(str);
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static MMKV getMMKV() {
        // The instance is looked up by ID on every call instead of being cached; mode 2 is MMKV's
        // multi-process mode.
        return MMKV.mmkvWithID(mmkvId, 2);
    }
}
