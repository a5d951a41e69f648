/*
 * Supplies a process-wide app config holding two token values, looking first in memory, then in
 * encrypted local storage, then over the network. getTokens drives the path: loadConfig checks
 * cachedConfig, then readConfigFromStorage decrypts the stored string through KeyStoreHelper, and
 * only when both give nothing calls fetchConfig. fetchConfig sends a freshly generated symmetric
 * key wrapped with RSA, decrypts the returned payload with that key, then caches it and writes it
 * back to storage encrypted. Later calls are served from memory. cachedConfig is the state that
 * both the storage path and the network path write.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.DeviceInfo;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {

    /**
     * Returned by fetchConfig on a restricted device; it has no keys, so getTokens then gets empty
     * strings from optString.
     */
    public static final JSONObject EMPTY_CONFIG = new JSONObject();

    private static final String KEY_APP_ID = HexDecryptUtils.decrypt(new byte[]{}, 48);
    private static final String PREF_KEY = HexDecryptUtils.decrypt(new byte[]{}, 7);
    private static final String SECRET_KEY = HexDecryptUtils.decrypt(new byte[]{}, 191);
    private static final String CACHE_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 134);
    /**
     * Null until a storage read or a successful fetch fills it; once set, loadConfig no longer
     * reads storage or the network.
     */
    private JSONObject cachedConfig = null;
    /**
     * Each getTokens call overwrites both slots and returns this same array instance.
     */
    private String[] cachedTokens = new String[2];
    /**
     * Read once when the singleton is constructed; passed to KeyStoreHelper for both decrypting
     * and encrypting the stored config.
     */
    private Context context = AppContextProvider.getContext();

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static final class InstanceHolder {

        private static final ConfigManager INSTANCE = new ConfigManager();

        private InstanceHolder() {
        }

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private ConfigManager() {
    }

    /**
     * Only logs, and only when Logger2.enabled; it picks one of two messages depending on whether
     * either token slot is empty.
     */
    private void logTokenStatus() {
        if (Logger2.enabled) {
            if (TextUtils.isEmpty(cachedTokens[0]) || TextUtils.isEmpty(cachedTokens[1])) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 222),
                        Base64DecryptUtils.decrypt(new byte[]{}, 110));
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 140),
                        Base64DecryptUtils.decrypt(new byte[]{}, 143));
            }
        }
    }

    /**
     * A storage hit is cached here, while fetchConfig sets cachedConfig itself. If storage is
     * empty and the fetch fails, fetchConfig returns the still-null cachedConfig, so this returns
     * null.
     */
    private JSONObject loadConfig() {
        JSONObject result = cachedConfig;
        if (result == null) {
            JSONObject cache = readConfigFromStorage();
            if (cache != null) {
                cachedConfig = cache;
                result = cachedConfig;
            }
        }
        if (result == null) {
            result = fetchConfig();
        }
        return result;
    }

    /**
     * Returns null when nothing is stored or when decryption or JSON parsing throws. The exception
     * is printed and swallowed, so loadConfig falls back to fetchConfig.
     */
    private JSONObject readConfigFromStorage() {
        JSONObject configJson = null;
        try {
            String encryptedConfig = AppInfoUtil.getEncryptedConfig();
            if (!TextUtils.isEmpty(encryptedConfig)) {
                configJson = new JSONObject(KeyStoreHelper.decrypt(context, encryptedConfig));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configJson;
    }

    /**
     * Holds the instance lock for the whole load. Each slot gets "" when no config was obtained,
     * and optString also yields "" for a missing key.
     */
    public synchronized String[] getTokens() {
        JSONObject appConfig = loadConfig();
        cachedTokens[0] = appConfig != null ? appConfig.optString(HexDecryptUtils.decrypt(new byte[]{}, 96)) : "";
        cachedTokens[1] = appConfig != null ? appConfig.optString(HexDecryptUtils.decrypt(new byte[]{}, 91)) : "";
        logTokenStatus();
        return cachedTokens;
    }

    // Sends a fresh AES key wrapped with RSA, then decrypts and stores the returned config
    public JSONObject fetchConfig() {
        try {
            // A restricted device gets EMPTY_CONFIG at once, and cachedConfig and storage are left
            // untouched.
            if (DeviceInfoUtil.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
                return EMPTY_CONFIG;
            }

            // The plain key stays in aesKey so the same key can decrypt the response; only its
            // RSA-wrapped, Base64 form is sent.
            final byte[] aesKey = SymmetricCipherUtils.generateKey();
            String encryptedKey = Codec.base64Encode(RsaEncryptor.encryptWithDefaultKey(aesKey));

            Map<String, String> paramMap = new HashMap<>();
            paramMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 15), encryptedKey);

            // An empty response skips all parsing, and the method returns whatever cachedConfig
            // already held.
            String response = HttpUtils.postWithParams(DeviceInfo.getInstance().getBaseUrl(), paramMap, true);
            if (!TextUtils.isEmpty(response)) {
                JSONObject result = new JSONObject(response);
                int code = result.optInt(HexDecryptUtils.decrypt(new byte[]{}, 234));
                JSONObject singleConfig = result.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 176));
                // Proceeds only on code 0 with the nested object present; optInt returns 0 when
                // the code field is absent, so an absent code passes this check.
                if (code == 0 && singleConfig != null) {
                    String base64Encrypted = singleConfig.optString(Base64DecryptUtils.decrypt(new byte[]{}, 10));
                    String crc = singleConfig.optString(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                    if (!TextUtils.isEmpty(base64Encrypted) && !TextUtils.isEmpty(crc)) {
                        // The payload is Base64-decoded and decrypted with aesKey, then its
                        // plaintext bytes are Base64-encoded again, so the config stores text
                        // rather than raw bytes.
                        byte[] plainText = SymmetricCipherUtils.decryptBytes(Codec.base64Decode(base64Encrypted), aesKey);
                        String stringPlainText = Codec.base64Encode(plainText);

                        JSONObject newConfig = new JSONObject();
                        newConfig.put(HexDecryptUtils.decrypt(new byte[]{}, 50), stringPlainText);
                        newConfig.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), crc);
                        // The memory cache is set before persisting. If the encryption or save
                        // below throws, the catch logs it and this new config is still returned.
                        cachedConfig = newConfig;

                        String encryptedConfig = KeyStoreHelper.encrypt(context, cachedConfig.toString());
                        AppInfoUtil.saveEncryptedConfig(encryptedConfig);
                        // Stamped only after the encrypted config has been saved.
                        AppInfoUtil.setLastUpdateTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure in the request, parsing or crypto is logged with the exception text and
            // not rethrown.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 171),
                    HexDecryptUtils.decrypt(new byte[]{}, 122) + e.toString());
        }
        // This is the new config on success, otherwise the previously cached value, which may be
        // null.
        return cachedConfig;
    }
}
