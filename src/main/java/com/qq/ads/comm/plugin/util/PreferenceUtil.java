/*
 * Wraps one SharedPreferences file, fetched from the SDK context, with typed getters and setters;
 * every write opens its own editor and commits asynchronously with apply, and every read returns
 * the caller's default when the key is absent.
 */
package com.qq.ads.comm.plugin.util;

import android.content.SharedPreferences;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;

public class PreferenceUtil {
	public static void putString2(String key, String value) {
		getEditor().putString(key, value).apply();
	}

	/**
	 * Each call returns a new editor, so batching several puts requires holding one editor rather
	 * than calling this per put.
	 */
	public static SharedPreferences.Editor getEditor() {
		return getPreferences().edit();
	}

	public static void putLong2(String key, long value) {
		getEditor().putLong(key, value).apply();
	}

	public static int getInt2(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void putInt2(String key, int value) {
		getEditor().putInt(key, value).apply();
	}


	public static long getLong2(String key, long defValue) {
		return getPreferences().getLong(key, defValue);
	}

	public static String getString2(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	/**
	 * The preferences are looked up again on every call; mode 0 is Context.MODE_PRIVATE, limiting
	 * the file to this app.
	 */
	public static SharedPreferences getPreferences() {
		return SdkContext.getInstance().getContext()
			.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[] {}, 248), 0);
	}


	public static void putBoolean2(String key, boolean value) {
		getEditor().putBoolean(key, value).apply();
	}

	public static boolean getBoolean2(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

}
