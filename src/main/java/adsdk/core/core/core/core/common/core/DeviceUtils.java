/*
 * Static helpers that gather device, app and display details for the rest of the SDK and perform a
 * few app-level actions: opening a file, launching a package and checking the running process.
 * Several results are cached on first success in the static volatile fields, so later calls return
 * the cached value without querying again. getDeviceId and getImei first look in the ConfigStore
 * from getConfigStore and only then query the system, writing any new value back to that store.
 * getDeviceId derives its value from getMacAddress, and getImei queries the telephony service only
 * after hasPermission passes. Lookup failures are mostly caught and turned into null, an empty
 * string or a negative sentinel instead of being thrown.
 */
package adsdk.core.core.core.core.common.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FileProvider;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import adsdk.core.base.common.support.util.AppConfig;
import adsdk.core.base.common.support.util.ConfigStore;
import com.xiaomi.gamecenter.sdk.utils.MD5;
import adsdk.core.base.common.support.util.Logger4;

@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceUtils {

    // Cached result of getDeviceId; an empty or null value means it is not yet known, so the next
    // call tries the store and the MAC address again.
    public static volatile String loadListener = null;
    // Cached result of getImei, filled from the ConfigStore or the telephony service; it stays
    // empty when permission is missing, so a later call can try again.
    public static volatile String imageReady = null;
    // Lazily created ConfigStore shared by getDeviceId and getImei; it is volatile so the
    // double-checked creation in getConfigStore publishes a fully built instance.
    public static volatile ConfigStore downloadCallback;
    // Cached user agent from getUserAgent; it starts as an empty string, which means not fetched
    // yet.
    public static String lastResetTime = "";
    // Cached shorter screen side in pixels from getMinScreenSize; 0 means not computed yet.
    public static volatile int adInfo;
    // Cached longer screen side in pixels from getMaxScreenSize; 0 means not computed yet.
    public static volatile int resourceCache;

    /**
     * 获取packageinfo
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flag) {
        // Any exception, including the not-found case, becomes null, and callers read null as "not
        // installed".
        try {
            return context.getPackageManager().getPackageInfo(packageName, flag);
        } catch (Exception nne) {
            return null;
        }
    }

    // Logs two formatted messages, then returns one of two fixed decrypted strings: the first if
    // either of two ActivityUtils.getValue lookups gives a non-null value, otherwise the second.
    public static String getPropertyPresence() {
        Logger4.logFormatted(Base64DecryptUtils.decrypt(new byte[]{}, 4), new Object[]{});
        Logger4.logFormatted(Base64DecryptUtils.decrypt(new byte[]{}, 117), new Object[]{});

        if (ActivityUtils.getValue(HexDecryptUtils.decrypt(new byte[]{}, 49)) != null
                || ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 106)) != null)
            return Base64DecryptUtils.decrypt(new byte[]{}, 131);
        else return Base64DecryptUtils.decrypt(new byte[]{}, 222);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 读取系统安全设置项并返回其md5，异常时返回空字符串
     */
    public static String getSecureSettingMd5(Context context) {
        String id;
        try {
            // The secure setting is read by a decrypted name and passed to MD5.a; an exception
            // from either call yields an empty string instead of null.
            id = MD5.a(Settings.Secure.getString(context.getContentResolver(), HexDecryptUtils.decrypt(new byte[]{}, 193)));
        } catch (Exception e) {
            id = "";
        }
        return id;
    }

    /**
     * 判断当前是否为深色模式
     *
     * @return 是否为深色模式
     */
    public static boolean isDarkMode(Context context) {
        if (context == null) {
            return false;
        }
        // Uses the application context's configuration, so an override set on an activity's own
        // configuration is ignored. Example: uiMode 0x21 masked with UI_MODE_NIGHT_MASK (0x30)
        // gives 0x20, which equals UI_MODE_NIGHT_YES, so the result is true.
        return (context.getApplicationContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 获取当前应用的version_name
     */
    public static String getCurrentVersionName(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /**
     * 获取当前version_code
     */
    public static int getCurrentVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    /**
     * 根据包名判断应用是否安装，返回boolean
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        // Flag 0 asks for no extra package data; the applicationInfo check treats a result without
        // application info as not installed.
        return packageInfo != null && packageInfo.applicationInfo != null;
    }


    /**
     * 获取ApplicationContext，为空时返回传入的context
     */
    public static Context getAppContext(Context context) {
        // Falls back to the given context, which may itself be null, when there is no application
        // context.
        if (context != null && context.getApplicationContext() != null) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * 获取version_code，未安装返回-1，已禁用返回-2
     */
    public static int getVersionCode(Context context, String package_name) {
        PackageInfo packageInfo = getPackageInfo(context, package_name, 0);
        if (packageInfo == null) {
            return -1;
        } else if (!packageInfo.applicationInfo.enabled) {
            return -2;
        }
        return packageInfo.versionCode;
    }

    /**
     * 获取version_name
     */
    public static String getVersionName(Context context, String package_name) {
        PackageInfo packageInfo = getPackageInfo(context, package_name, 0);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return null;
    }


    /**
     * 获取设备ID，由mac地址的md5生成并缓存
     */
    public static String getDeviceId(Context context) {
        // Lookup order is memory cache, then ConfigStore, then MD5.a of the MAC address. Only a
        // non-empty MAC produces a value that is cached and persisted; otherwise the method
        // returns the empty or null value and retries on the next call.
        if (TextUtils.isEmpty(loadListener)) {
            loadListener = getConfigStore().getString(Base64DecryptUtils.decrypt(new byte[]{}, 76), null);
            if (TextUtils.isEmpty(loadListener)) {
                String mac = getMacAddress(context);
                if (!TextUtils.isEmpty(mac)) {
                    loadListener = MD5.a(mac);
                    getConfigStore().putString(HexDecryptUtils.decrypt(new byte[]{}, 6), loadListener);
                }
            }
        }

        // Logs the current value on every call, including when it is still null.
        Logger4.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 237) + loadListener);
        return loadListener;
    }

    /**
     * 获取IMEI
     */
    public static String getImei(final Context mContext) {
        // Lookup order mirrors getDeviceId: memory cache, then ConfigStore, then
        // TelephonyManager.getDeviceId. The telephony step runs only with a non-null context and a
        // passing hasPermission check.
        if (TextUtils.isEmpty(imageReady)) {
            ConfigStore configStore = getConfigStore();
            imageReady = configStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 40), null);
            if (TextUtils.isEmpty(imageReady)) {
                try {
                    // Returns null without caching anything, so a later call with permission can
                    // still fill the value.
                    if (mContext == null || !hasPermission(mContext)) {
                        return null;
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 99));
                    if (telephonyManager != null) {
                        imageReady = telephonyManager.getDeviceId();
                    }
                    // Only non-empty identifiers are persisted, so an empty result is never
                    // stored.
                    if (!TextUtils.isEmpty(imageReady)) {
                        configStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 31), imageReady);
                    }
                } catch (Exception e) {
                }
            }
        }
        return imageReady;
    }

    /**
     * 获取当前应用的包名
     */
    public static String getAppPackageName(Context context) {
        String package_name = null;
        try {
            // Exceptions, such as a null context, give null rather than propagating.
            package_name = context.getPackageName();
        } catch (Exception nne) {
        }
        return package_name;
    }

    /**
     * 获取os版本
     */
    public static String getOsVersion(Context context) {
        String os_version = "";
        try {
            os_version = Build.VERSION.RELEASE;
        } catch (Exception nne) {
        }
        return os_version;
    }

    /**
     * 判断是否是主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 读取系统属性，带默认值
     */
    public static String getPropertyOrDefault() {
        // Returns the ActivityUtils.getValue result for a decrypted key, passing a decrypted
        // default as the second argument.
        return ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 63));
    }

    /**
     * 读取系统属性，默认为空字符串
     */
    public static String readProperty() {
        return ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 118), "");
    }

    /**
     * 读取系统属性，默认为空字符串
     */
    public static String getProperty() {
        return ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 73), "");
    }

    /**
     * 读取系统属性，默认为空字符串
     */
    public static String getPropertyValue() {
        return ActivityUtils.getValue(HexDecryptUtils.decrypt(new byte[]{}, 233), "");
    }

    /**
     * 增量版本号
     */
    public static String getIncremental() {
        // Falls back to a fixed decrypted string when the platform reports an empty incremental
        // build value.
        return TextUtils.isEmpty(Build.VERSION.INCREMENTAL) ? HexDecryptUtils.decrypt(new byte[]{}, 99) : Build.VERSION.INCREMENTAL;
    }

    /**
     * 检查权限，SDK 28以上直接返回false
     */
    public static boolean hasPermission(Context context) {
        // Above API 28 no permission check is made and the method returns false, so getImei never
        // queries telephony on those versions.
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        }
        if (Build.VERSION.SDK_INT == 28) {
            // On API 28 exactly, one permission is checked only when a looked-up value matches a
            // decrypted constant; otherwise control falls through to the general check below.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 62).equals(ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 187)))) {
                int myPid = android.os.Process.myPid();
                int myUid = android.os.Process.myUid();
                return context.checkPermission(HexDecryptUtils.decrypt(new byte[]{}, 250), myPid, myUid) == PackageManager.PERMISSION_GRANTED;
            }
        }

        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        // Checks a decrypted permission name against this process's own pid and uid.
        return context.checkPermission(Base64DecryptUtils.decrypt(new byte[]{}, 96), myPid, myUid) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 获取配置存储单例
     */
    public static ConfigStore getConfigStore() {
        // Double-checked locking: the second null test inside the class lock stops two racing
        // threads from each creating a ConfigStore.
        if (downloadCallback == null) {
            synchronized (DeviceUtils.class) {
                if (downloadCallback == null) {
                    downloadCallback = new ConfigStore(Base64DecryptUtils.decrypt(new byte[]{}, 44));
                }
            }
        }
        return downloadCallback;
    }

    /**
     * 获得mac地址
     */
    public static String getMacAddress(Context context) {
        try {
            // Below API 23 the MAC is read from WifiInfo; from API 23 on it is read from a named
            // network interface instead.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager wifiMgr = (WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 223));
                // A null WifiManager or connection info throws here and is caught, giving null.
                WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                return wifiInfo.getMacAddress();
            } else {
                return getMacFromInterface();
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取网络接口上的mac地址
     */
    public static String getMacFromInterface() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaces == null) {
                return null;
            }

            // Only the interface whose name equals this decrypted value is used; other interfaces
            // are skipped.
            String interfaceName = HexDecryptUtils.decrypt(new byte[]{}, 219);
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface ni = networkInterfaces.nextElement();
                if (ni == null) {
                    continue;
                }
                if (TextUtils.equals(interfaceName, ni.getName())) {
                    byte[] hardwareAddress = ni.getHardwareAddress();
                    // A null or empty hardware address skips the interface and the scan continues.
                    if (hardwareAddress != null && hardwareAddress.length > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (byte b : hardwareAddress) {
                            String temp = HexDecryptUtils.decrypt(new byte[]{}, 214);
                            // Each byte is rendered through a decrypted format string and appended
                            // in order.
                            builder.append(String.format(temp, b));
                        }
                        // 去掉末尾多出的分隔符
                        int builderLength = builder.length();
                        if (builderLength > 0) {
                            // Drops only the final character of the joined text; the length check
                            // avoids an exception on an empty builder.
                            builder.deleteCharAt(builderLength - 1);
                        }
                        return builder.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 获取语言
     */
    public static String getLanguage() {
        // An empty lookup result falls back to the default Locale's language code.
        String language = ActivityUtils.getValue(HexDecryptUtils.decrypt(new byte[]{}, 144), "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }

    /**
     * 获取国家编码
     */
    public static String getCountryCode() {
        // Order of sources: the looked-up value, then the reflective lookup on API 24 and above,
        // then the default Locale's country.
        String devicecc = ActivityUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 130), "");

        try {
            // A non-empty looked-up value returns at once, skipping reflection.
            if (!TextUtils.isEmpty(devicecc)) {
                return devicecc;
            }

            // SDK 24及以上通过反射获取
            if (Build.VERSION.SDK_INT >= 24) {
                // Reflection chain: call a static no-arg method on a named class, call a size
                // method on its result, and if the size is a positive Integer take item 0 and call
                // a code method on it. A string result becomes the country code.
                String optClass = HexDecryptUtils.decrypt(new byte[]{}, 46);
                Class<?> targetClass = Class.forName(optClass);
                String staticMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                Method usingClass = targetClass.getMethod(staticMethodName);
                Object usingObject = usingClass.invoke(null);
                Class<?> clazz = usingObject.getClass();
                String sizeMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 211);
                Method method = clazz.getMethod(sizeMethodName);
                Object size = method.invoke(usingObject);
                if (size instanceof Integer && (Integer) size > 0) {
                    Class<?> intClazz = usingObject.getClass();
                    String itemMethodName = Base64DecryptUtils.decrypt(new byte[]{}, 86);
                    Method itemMethod = intClazz.getMethod(itemMethodName, int.class);
                    Object item = itemMethod.invoke(usingObject, 0);
                    Class<?> itemClass = item.getClass();
                    String codeMethodName = HexDecryptUtils.decrypt(new byte[]{}, 25);
                    Method codeMethod = itemClass.getMethod(codeMethodName);
                    Object countryCodeObject = codeMethod.invoke(item);
                    if (countryCodeObject instanceof String) {
                        devicecc = (String) countryCodeObject;
                    }
                }
            }

            // Reached only without an exception; if any reflective step throws, the catch skips
            // this fallback, and the method returns the empty looked-up value.
            if (TextUtils.isEmpty(devicecc)) {
                devicecc = Locale.getDefault().getCountry();
            }
        } catch (Exception e) {
        }

        return devicecc;
    }

    /**
     * 获取user_agent
     */
    public static String getUserAgent() {
        // The cached value is returned on every call after the first successful fetch.
        if (!TextUtils.isEmpty(lastResetTime)) {
            return lastResetTime;
        }

        // Gives a thread without a Looper one before the WebView-related calls below; the prepared
        // Looper is never started or quit.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // API 17 and above uses WebSettings.getDefaultUserAgent; older versions build a
            // WebView to read its settings.
            if (Build.VERSION.SDK_INT >= 17) {
                lastResetTime = WebSettings.getDefaultUserAgent(AppConfig.getContext());
            } else {
                lastResetTime = new WebView(AppConfig.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception e) {
        }

        return lastResetTime;
    }

    /**
     * 获取IMEI的md5
     */
    public static String getDeviceIdMd5(Context context) {
        // Returns null when getImei yields nothing; otherwise it passes the identifier to MD5.a.
        String md5 = null;
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            md5 = MD5.a(imei);
        }
        return md5;
    }

    /**
     * 获取locale
     */
    public static String getLocaleString() {
        String language = "";
        // Locale.toString joins language and country, for example "en_US".
        if (Locale.getDefault() != null) {
            language = Locale.getDefault().toString();
        }
        return language;
    }

    /**
     * 获取最小的边的物理像素
     */
    public static int getMinScreenSize(Context context) {
        // Computed once and cached; a rotated screen still yields the same side, since the minimum
        // of width and height does not depend on orientation.
        if (adInfo == 0) {
            int wp, hp;
            // On API 19 and above getRealMetrics gives the full display size, including system
            // bars; older versions use resource metrics, which can be smaller.
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics dm = new DisplayMetrics();

                android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 65));
                Display display = windowManager.getDefaultDisplay();

                display.getRealMetrics(dm);

                wp = dm.widthPixels;
                hp = dm.heightPixels;
            } else {
                wp = context.getResources().getDisplayMetrics().widthPixels;
                hp = context.getResources().getDisplayMetrics().heightPixels;
            }

            // Example: a 1080 by 2340 display gives 1080.
            adInfo = Math.min(wp, hp);
        }

        return adInfo;
    }

    /**
     * 根据路径打开文件
     */
    public static void openFile(Context context, String app_url) {
        try {
            Logger4.logInfo(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 46));
            // The action name and MIME type are decrypted strings; the intent gets a new-task flag
            // because the context may not be an activity.
            Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 224));
            if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                // From API 24 a content URI from FileProvider, whose authority is the package name
                // plus a decrypted suffix, replaces the file URI. The read-grant flag lets the
                // receiving app open it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    intent.setDataAndType(com.miui.zeus.mimo.sdk.FileProvider.getUriForFile(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 101), new File(app_url)), HexDecryptUtils.decrypt(new byte[]{}, 251));
                } catch (Exception e) {
                    Logger4.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 51), e);
                    // If the URI cannot be built, a warning is logged and no activity is started.
                    return;
                }
            } else {
                // Below API 24 a plain file URI is used, with only the new-task flag.
                intent.setDataAndType(Uri.fromFile(new File(app_url)), HexDecryptUtils.decrypt(new byte[]{}, 229));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to start the activity, such as no handler for the intent, is logged rather
            // than thrown.
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 105), e);
        }
    }

    /**
     * 获取最大的边的物理像素
     */
    public static int getMaxScreenSize(Context context) {
        // Same caching and metric source as getMinScreenSize, but keeps the larger side: a 1080 by
        // 2340 display gives 2340.
        if (resourceCache == 0) {
            int wp, hp;
            if (Build.VERSION.SDK_INT >= 19) {
                DisplayMetrics dm = new DisplayMetrics();

                WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 74));
                Display display = windowManager.getDefaultDisplay();

                display.getRealMetrics(dm);

                wp = dm.widthPixels;
                hp = dm.heightPixels;
            } else {
                wp = context.getResources().getDisplayMetrics().widthPixels;
                hp = context.getResources().getDisplayMetrics().heightPixels;
            }

            resourceCache = Math.max(wp, hp);
        }

        return resourceCache;
    }

    /**
     * 获取密度
     */
    public static float getDensity(Context context) {
        // -1.0 is returned as a sentinel when the metrics cannot be read.
        float density = -1.0F;

        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 24), e);
        }

        return density;
    }

    public static int px2dp(Context context, float pxVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest whole number:
        // 300 px at density 2.0 gives 150.5, which becomes 150.
        return (int) (pxVal / scale + 0.5F);
    }

    /**
     * dip转为PX
     */
    public static int dp2px(Context context, float dipValue) {
        float fontScale = context.getResources().getDisplayMetrics().density;
        // Same rounding as px2dp in the other direction: 16 dp at density 2.75 gives 44.5, which
        // becomes 44.
        return (int) (dipValue * fontScale + 0.5F);
    }

    /**
     * 跳到应用
     */
    public static boolean launchApp(Context context, String packageName) {
        try {
            // Returns true only when the package has a launch intent and startActivity did not
            // throw.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger4.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 188), Base64DecryptUtils.decrypt(new byte[]{}, 193), e);
        }
        return false;
    }

    /**
     * 判断与包名同名的进程是否处于importance为400的状态
     */
    public static boolean isMainProcess(Application application) {
        // Returns false if the activity service is unavailable or the process list is null or
        // empty.
        ActivityManager manager = (ActivityManager) application.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 242));
        if (manager == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> appProcesses = manager.getRunningAppProcesses();
        if (appProcesses != null && appProcesses.size() > 0) {
            Iterator iterator = appProcesses.iterator();

            while (true) {
                ActivityManager.RunningAppProcessInfo process;
                // The inner loop skips null entries and returns false once the iterator runs out,
                // so the outer loop ends only through a return.
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }
                    process = (ActivityManager.RunningAppProcessInfo) iterator.next();
                } while (process == null);

                String processName = process.processName;
                // A match needs the process name to equal the package name and importance to be
                // 400, the platform's IMPORTANCE_CACHED value; a same-named process at any other
                // importance is skipped.
                if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName, application.getPackageName()) && process.importance == 400) {
                    return true;
                }
            }
        }
        return false;
    }


}
