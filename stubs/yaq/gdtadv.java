/*
 * Stand-in for yaq.gdtadv, the obfuscation VM runtime that runs the ad plugin's hidden method bodies by index.
 * Its bytecode (and the key material inside it) can't be had, so for each index that the plugin calls it does
 * what the calling method's name and types say: AES and RSA with keys made for this process (CipherUtil,
 * GdtNativeBridge), the key counters of ErrorReporter, and the device and Wi-Fi look-ups.
 */
package yaq;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Base64;

import com.qq.ads.comm.plugin.util.CipherUtil;
import com.qq.ads.comm.plugin.util.ErrorReporter;
import com.qq.ads.comm.plugin.util.GdtNativeBridge;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.e.comm.plugin.core.SdkContext;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Dispatches on the index alone and ignores isStatic in every method; an index with no case throws
 * IllegalArgumentException, and getZresult does so for every index. The AES and RSA keys are made
 * on first use under the class lock and kept in static fields, so bytes sealed by indexes 226,
 * 232, 233, 261 or 262 can be opened only in the same process. Checked failures in getobjresult
 * come back as CipherUtil.CodecException for indexes 230 and 231, or CipherUtil.CipherException
 * otherwise, and are thrown unchecked through sneaky.
 */
public class gdtadv {

    private static SecretKey aesKey;
    private static KeyPair rsaKeys;

    private static synchronized SecretKey aesKey() throws Exception {
        if (aesKey == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            aesKey = generator.generateKey();
        }
        return aesKey;
    }

    private static synchronized KeyPair rsaKeys() throws Exception {
        if (rsaKeys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            rsaKeys = generator.generateKeyPair();
        }
        return rsaKeys;
    }

    private static Cipher aes(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, aesKey());
        return cipher;
    }

    private static byte[] rsa(int mode, byte[] bytes) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, mode == Cipher.ENCRYPT_MODE ? rsaKeys().getPublic() : rsaKeys().getPrivate());
        return cipher.doFinal(bytes);
    }

    public static Object getobjresult(int index, int isStatic, Object... args) {
        try {
            switch (index) {
                case 225:
                    return aes(Cipher.ENCRYPT_MODE);
                case 226:
                case 232:
                case 262:
                    return aes(Cipher.ENCRYPT_MODE).doFinal((byte[]) args[0]);
                case 227:
                    return aes(Cipher.DECRYPT_MODE);
                case 228:
                case 231:
                case 264:
                    return aes(Cipher.DECRYPT_MODE).doFinal((byte[]) args[0]);
                case 229:
                    return CipherUtil.seedBytes.clone();
                case 230:
                    return rsa(Cipher.DECRYPT_MODE, (byte[]) args[0]);
                case 233:
                    return rsa(Cipher.ENCRYPT_MODE, (byte[]) args[0]);
                case 250:
                    WifiManager wifi = (WifiManager) ((Context) args[0]).getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    return wifi == null || wifi.getConnectionInfo() == null ? "" : String.valueOf(wifi.getConnectionInfo().getBSSID());
                case 260:
                    return GdtNativeBridge.EFFECTIVE_VALUE;
                case 261:
                    return Base64.encodeToString(aes(Cipher.ENCRYPT_MODE).doFinal(
                            ((String) args[0]).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                case 263:
                    return Md5Util.stringMd5((String) args[0]);
                case 265:
                    return String.valueOf(Settings.Secure.getString(
                            SdkContext.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
                case 286:
                    return ((ErrorReporter) args[0]).pendingKeys.toArray(new String[0]);
                case 289:
                    return ErrorReporter.InstanceHolder.getInstance();
                default:
                    throw new IllegalArgumentException("no body for index " + index);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw sneaky(index == 230 || index == 231
                    ? new CipherUtil.CodecException(e.getMessage(), e) : new CipherUtil.CipherException(e.getMessage(), e));
        }
    }

    public static void getVresult(int index, int isStatic, Object... args) {
        ErrorReporter reporter = (ErrorReporter) args[0];
        switch (index) {
            case 291:
                reporter.counters = new ConcurrentHashMap<>();
                reporter.pendingKeys = new CopyOnWriteArrayList<>();
                reporter.enabled = true;
                return;
            case 290:
                reporter.pendingKeys.addIfAbsent((String) args[1]);
                return;
            case 292:
                getVresult(295, 0, reporter, args[1], getIresult(297, 0, reporter, args[1]) + 1);
                return;
            case 294:
                reporter.counters.clear();
                reporter.pendingKeys.clear();
                return;
            case 295:
                reporter.counters.put((String) args[1], (Integer) args[2]);
                reporter.pendingKeys.addIfAbsent((String) args[1]);
                return;
            default:
                throw new IllegalArgumentException("no body for index " + index);
        }
    }

    public static boolean getZresult(int index, int isStatic, Object... args) {
        throw new IllegalArgumentException("no body for index " + index);
    }

    public static int getIresult(int index, int isStatic, Object... args) {
        ErrorReporter reporter = (ErrorReporter) args[0];
        switch (index) {
            case 293:
                return reporter.pendingKeys.indexOf(args[1]);
            case 296:
                return reporter.pendingKeys.size();
            case 297:
                Integer count = reporter.counters.get((String) args[1]);
                return count == null ? 0 : count;
            default:
                throw new IllegalArgumentException("no body for index " + index);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
