/*
 * Opens the SharedPreferences file again on every call, naming it with the prefix plus the given
 * name. Each write uses apply, so the value is in memory at once and reaches disk in the
 * background. imageReady, loadListener, putFlag and downloadCallback are alternative names for int
 * and boolean reads and writes.
 */
package app.common.util.system.support;

import android.content.Context;
import android.content.SharedPreferences;

import app.launcher.AppContext;

/**
 * Small values kept by file name and key, each file a private SharedPreferences of the app. The files carry a
 * prefix of their own, so that they stay apart from the SharedPreferences that other code opens by name.
 */
public final class FileUtils {

    /**
     * Changing this prefix makes every value written so far unreachable, because files are looked
     * up by their full name.
     */
    private static final String FILE_PREFIX = "file_utils.";

    private FileUtils() {
    }

    /**
     * For name "ads" the file opened is "file_utils.ads".
     */
    private static SharedPreferences file(String name) {
        return AppContext.getContext().getSharedPreferences(FILE_PREFIX + name, Context.MODE_PRIVATE);
    }

    public static boolean contains(String name, String key) {
        return file(name).contains(key);
    }

    public static void putString(String name, String key, String value) {
        file(name).edit().putString(key, value).apply();
    }

    public static String getString(String name, String key, String defaultValue) {
        return file(name).getString(key, defaultValue);
    }

    public static void putLong(String name, String key, long value) {
        file(name).edit().putLong(key, value).apply();
    }

    public static long getLong(String name, String key, long defaultValue) {
        return file(name).getLong(key, defaultValue);
    }

    public static int getInt(String name, String key, int defaultValue) {
        return file(name).getInt(key, defaultValue);
    }

    public static int imageReady(String name, String key, int defaultValue) {
        return getInt(name, key, defaultValue);
    }

    public static void loadListener(String name, String key, int value) {
        file(name).edit().putInt(key, value).apply();
    }

    public static boolean downloadCallback(String name, String key, boolean defaultValue) {
        return file(name).getBoolean(key, defaultValue);
    }

    /**
     * Boolean write; the int overload with the same name is a read, so the argument types decide
     * the direction.
     */
    public static void imageReady(String name, String key, boolean value) {
        file(name).edit().putBoolean(key, value).apply();
    }

    public static void putFlag(String name, String key, boolean value) {
        imageReady(name, key, value);
    }
}
