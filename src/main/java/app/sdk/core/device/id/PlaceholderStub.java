/*
 * Works out a device identifier, keeps it in PrefsStore and hands it out. setDeviceId keeps a
 * stored id if it is valid. Otherwise it turns a supplied candidate into a name-based UUID, or
 * falls back to generateIds. getDeviceId rereads the store and, once enough time has passed,
 * retries setDeviceId. generateIds tries a chain of device sources and persists the first valid
 * result. All methods share the same fields: adInfo is the current id, resourceCache a label of
 * its source, loadListener the time of the first empty lookup, and downloadCallback an attempt
 * counter. getHashedId passes the label through MD5.c.
 */
package app.sdk.core.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.device.info.DeviceInfo;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.common.util.system.support.Logger3;
import app.common.util.system.support.PrefsStore;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import app.sdk.core.device.state.ActivityStack;

/**
 * imageReady is created lazily by getInstance on the first call and then reused.
 */
public class PlaceholderStub { public static PlaceholderStub imageReady = null; public String resourceCache, adInfo; public long loadListener = 0; public int downloadCallback = 0; public static PlaceholderStub getInstance() { if (imageReady == null) imageReady = new PlaceholderStub(); return imageReady; }
    public void setDeviceId(String deviceIdB) { setDeviceId(deviceIdB, false); }
    /**
     * A true b lets generateIds run even when ActivityStack reports no getDeviceIdB value.
     * getDeviceId always passes true.
     */
    public void setDeviceId(String deviceIdB, boolean b) {
        // A valid stored id ends the method at once, so this method never replaces an id that is
        // already stored and valid.
        adInfo = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 100), "");
        boolean c = isValid(adInfo);
        if (!c) {
            // If the counter is still zero and the candidate is empty, the call only bumps the
            // counter. The next call, or any call with a non-empty candidate, goes further.
            if (downloadCallback > 0 || !TextUtils.isEmpty(deviceIdB)) {
                Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 65),Base64DecryptUtils.decrypt(new byte[]{}, 150) + deviceIdB);
                c = isValid(deviceIdB);
                if (c) {
                    resourceCache = HexDecryptUtils.decrypt(new byte[]{}, 35);
                    // nameUUIDFromBytes builds an MD5-based version 3 UUID, so the same candidate
                    // string always maps to the same id.
                    adInfo = UUID.nameUUIDFromBytes(deviceIdB.getBytes()).toString();
                    // The id and its source label go under separate keys. getHashedId reads a
                    // label back when resourceCache is empty.
                    PrefsStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 102), adInfo);
                    PrefsStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 168), resourceCache);
                } else {
                    if (ActivityStack.isRestricted().getDeviceIdB() != null || b) {
                        generateIds();
                    }
                }
            } else { downloadCallback++; }
        } }
    /* 设备id详情：对外使用 */
    public String getDeviceId() {
        // Every call overwrites adInfo with the stored value. An id kept only in memory is
        // therefore replaced, possibly by the empty string.
        adInfo = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 209), "");
        if (TextUtils.isEmpty(adInfo) && ActivityStack.isRestricted().isAllowed()) {
            long a = loadListener;
            long b = System.currentTimeMillis();
            // The first empty lookup only records the time. A retry happens on a later call more
            // than 1500 ms after that first one. For example, with a first call at t=1000, a call
            // at t=2000 does nothing and a call at t=2600 retries. Because loadListener is never
            // reset, each later empty call past the window retries too.
            if (a == 0) { loadListener = b; } else if (b - a > 1500) { downloadCallback++; setDeviceId(DeviceInfo.getCachedDeviceId(),true);
            }
        }
        return adInfo;
    }

    /* 依次尝试各来源生成设备id，均无效时使用默认值 */
    public final void generateIds() {
        // Below API 26 the stored-identity source is tried first. From API 26 on, the
        // serial-number step further down takes part instead.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel < Build.VERSION_CODES.O) {
            String a = DeviceInfo.getStoredIdentity() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(a)) {
                resourceCache = DeviceInfo.getHardware() + HexDecryptUtils.decrypt(new byte[]{}, 38);
                adInfo = UUID.nameUUIDFromBytes(a.getBytes()).toString();
            }
            // The log line runs whether or not the source produced an id.
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 199) + a);
        }
        // Each following block runs only while adInfo is still invalid, so the first source that
        // gives a valid id wins and later sources are skipped.
        if (!isValid(adInfo)) {
            String b = DeviceInfo.getImei();
            if (!TextUtils.isEmpty(b)) {
                resourceCache = b + Base64DecryptUtils.decrypt(new byte[]{}, 201);
                adInfo = UUID.nameUUIDFromBytes(b.getBytes()).toString();
            }
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 99), Base64DecryptUtils.decrypt(new byte[]{}, 37) + b);
        }
        if (!isValid(adInfo)) {
            String c = DeviceInfo.getOrCreateUuidBase();
            if (!TextUtils.isEmpty(c)) {
                resourceCache = c + Base64DecryptUtils.decrypt(new byte[]{}, 96);
                adInfo = UUID.nameUUIDFromBytes(c.getBytes()).toString();
            }
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 217), HexDecryptUtils.decrypt(new byte[]{}, 11) + c);
        }
        if (!isValid(adInfo)) {
            String d = DeviceInfo.getBrand();
            // The system-property source is used only when the lowercased brand equals one of two
            // fixed values.
            if (!TextUtils.isEmpty(d) && (d.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 81)) || d.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 140)))) {
                String e = DeviceInfo.getSystemProperty("") + DeviceInfo.getHardware();
                if (!TextUtils.isEmpty(e)) {
                    resourceCache = DeviceInfo.getHardware() + Base64DecryptUtils.decrypt(new byte[]{}, 175);
                    adInfo = UUID.nameUUIDFromBytes(e.getBytes()).toString();
                }
                Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 21), Base64DecryptUtils.decrypt(new byte[]{}, 73) + e);
            }
        }
        if (!isValid(adInfo)) {
            if (apiLevel >= Build.VERSION_CODES.O) {
                String f = DeviceInfo.getSerialNumberViaReflection();
                // A serial equal to a fixed value is skipped. The serial is then fetched a second
                // time to build f1.
                if (!TextUtils.isEmpty(f) && !f.equals(HexDecryptUtils.decrypt(new byte[]{}, 42))) {
                    String f1 = DeviceInfo.getSerialNumberViaReflection() + DeviceInfo.getBuildId();
                    if (!TextUtils.isEmpty(f1)) {
                        resourceCache = DeviceInfo.getBuildId() + Base64DecryptUtils.decrypt(new byte[]{}, 119);
                        adInfo = UUID.nameUUIDFromBytes(f1.getBytes()).toString();
                    }
                    Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 124), HexDecryptUtils.decrypt(new byte[]{}, 66) + f1);
                }
            }
        }
        if (!isValid(adInfo)) {
            String g = DeviceInfo.getBootTime() + DeviceInfo.getHardware();
            if (!TextUtils.isEmpty(g)) {
                resourceCache = DeviceInfo.getHardware() + Base64DecryptUtils.decrypt(new byte[]{}, 58);
                adInfo = UUID.nameUUIDFromBytes(g.getBytes()).toString();
            }
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 81) + g);
        }
        // If every source failed, a fixed default id replaces adInfo.
        if (!isValid(adInfo)) {
            Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 97), HexDecryptUtils.decrypt(new byte[]{}, 165));
            adInfo = HexDecryptUtils.decrypt(new byte[]{}, 177);
        }
        // Only an id that differs from one fixed value is persisted. Otherwise the id stays in
        // memory until the store read in getDeviceId overwrites it.
        if (!adInfo.equals(HexDecryptUtils.decrypt(new byte[]{}, 55))) {
            PrefsStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 2), adInfo);
            PrefsStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 11), resourceCache);
        }
    }

    /* 非空且不匹配该正则时视为有效 */
    public boolean isValid(String c) { if (!TextUtils.isEmpty(c)) {
            // The pattern is compiled on each call. Because matches needs the whole string to
            // match, only a candidate that matches the pattern in full is rejected. Null and empty
            // input were already rejected above.
            Pattern p = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 97));
            Matcher m = p.matcher(c);
            return !m.matches();
        }
        return false;
    }

    public String getHashedId() {
        // With no label in memory, the stored label is used, and if that is empty too, a fixed
        // fallback, so MD5.c always gets a non-null input.
        if (TextUtils.isEmpty(resourceCache)) {
            resourceCache = PrefsStore.getMMKV().getString(Base64DecryptUtils.decrypt(new byte[]{}, 60), "");
            if (TextUtils.isEmpty(resourceCache)) {
                resourceCache = HexDecryptUtils.decrypt(new byte[]{}, 216);
            }
        }
        String target = MD5.c(resourceCache.getBytes());
        Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 13) + target);
        return target;
    }
}
