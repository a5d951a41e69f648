/*
 * Builds an Intent that opens a deeplink inside a device maker's app, chosen from a JSON vendor
 * list. loadConfig stores the first entry matching Build.MANUFACTURER in the shared volatile
 * config, and the query methods call it lazily while config is still null, then test the entry's
 * flags bitmask. createLaunchIntent gates on queryHasFlag, formats the deeplink into the entry's
 * URL template, and returns the first package-bound intent that resolves to an activity.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.SdkContext;
import com.qq.e.comm.plugin.encoding.CharsetConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorIntentHelper {
	public static final String logTag = Base64DecryptUtils.decrypt(new byte[] {}, 214);
	/**
	 * Stays null when no entry matches this device, so every query then reloads and reparses the
	 * list.
	 */
	public static volatile VendorConfig config;

	/**
	 * Returns null for an empty deeplink, when config shares no bit with defaultFlag, or when no
	 * listed package resolves; packages are tried in list order.
	 */
	public static Intent createLaunchIntent(Context context, String deeplink, long defaultFlag) {
		if (!TextUtils.isEmpty(deeplink) && queryHasFlag(defaultFlag)) {
			String[] packages = config.packages;
			String format = config.urlFormat;
			LogUtil
				.logFormat(Base64DecryptUtils.decrypt(new byte[] {}, 12), HexDecryptUtils.decrypt(new byte[] {}, 220),
				packages, format);
			if (packages != null) {
				for (String pkg : packages) {
					if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(format)) {
						// The URI is identical for every package; only setPackage differs between
						// attempts.
						Uri scheme = Uri.parse(String.format(format, deeplink));
						String actionType = HexDecryptUtils.decrypt(new byte[] {}, 177);
						Intent deeplinkIntent = new Intent(actionType, scheme);
						deeplinkIntent.setPackage(pkg);
						// Needed so the intent can be started from a non-Activity context such as
						// the application context.
						deeplinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Intent launchIntent = resolveIntent(context, deeplinkIntent);
						if (launchIntent != null) {
							return launchIntent;
						}
					}
				}
			}
		}
		return null;
	}

	public static long getDefaultFlag() {
		// Sets the low four bits, so queryHasFlag with this value passes for any flags containing
		// 0x1, 0x2, 0x4 or 0x8.
		return 0xF;
	}

	public static Intent resolveIntent(Context context, Intent deeplinkIntent) {
		// MATCH_DEFAULT_ONLY limits the check to activities accepting CATEGORY_DEFAULT, which
		// startActivity can launch; the same intent object is returned.
		return context.getPackageManager().resolveActivity(deeplinkIntent, PackageManager.MATCH_DEFAULT_ONLY) == null
			? null
			: deeplinkIntent;
	}

	/**
	 * Reads the vendor list (remote setting, else the built-in Base64 default) and keeps the
	 * first entry whose manufacturer list contains this device's manufacturer.
	 */
	public static void loadConfig() {
		String config0 = SdkContext.getInstance().getSettings()
			.getString(Base64DecryptUtils.decrypt(new byte[] {}, 168));

		if (TextUtils.isEmpty(config0)) {
			byte[] data = Base64.decode(Base64DecryptUtils.decrypt(new byte[] {}, 189), Base64.DEFAULT);
			if (data != null) {
				config0 = new String(data, CharsetConstants.DEFAULT_CHARSET);
			}
		}
		try {
			// A payload that is not a JSON array throws JSONException, caught below, leaving
			// config at its prior value.
			JSONArray ar = new JSONArray(config0);
			int length = ar.length();
			for (int i = 0; i < length; i++) {
				JSONObject c = ar.optJSONObject(i);
				if (c != null) {
					VendorConfig tmpConfig = new VendorConfig();
					tmpConfig.manufacturers = c.optString(
						HexDecryptUtils.decrypt(new byte[] {}, 186));
					String packaz = c.optString(Base64DecryptUtils.decrypt(new byte[] {}, 135));
					if (packaz != null) {
						// An empty value splits into one empty entry, which createLaunchIntent
						// skips through its isEmpty check.
						tmpConfig.packages = packaz.split(Base64DecryptUtils.decrypt(new byte[] {}, 110));
					}
					tmpConfig.urlFormat = c.optString(
						HexDecryptUtils.decrypt(new byte[] {}, 47), HexDecryptUtils.decrypt(new byte[] {}, 188));
					// optLong yields 0 for a missing key, and zero flags fail every queryHasFlag
					// and queryMatchFlag test.
					tmpConfig.flags = c.optLong(Base64DecryptUtils.decrypt(new byte[] {}, 181));
					if (!TextUtils.isEmpty(tmpConfig.manufacturers)) {
						String[] manufs = tmpConfig.manufacturers.split(Base64DecryptUtils.decrypt(new byte[] {}, 72
						));
						if (manufs.length > 0) {
							for (String manuf : manufs) {
								if (!TextUtils.isEmpty(manuf)) {
									// Matching ignores case; the first matching entry wins and
									// later entries are never examined.
									if (manuf.equalsIgnoreCase(Build.MANUFACTURER)) {
										//区分了品牌
										config = tmpConfig;
										return;
									}
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.log(logTag, e.getMessage());
		}
	}

	/**
	 * Any shared bit passes: flags 0x6 queried with 0x4 gives 0x4 > 0, so true.
	 */
	public static boolean queryHasFlag(long flag) {
		if (flag <= 0) {
			return false;
		}
		if (config == null) {
			loadConfig();
		}
		if (config != null) {
			return (config.flags & flag) > 0;
		}
		return false;
	}

	/**
	 * Requires exact equality: flags 0x6 queried with 0x4 is false, while flags 0x4 is true.
	 */
	public static boolean queryMatchFlag(long flag) {

		if (flag <= 0) {
			return false;
		}

		if (config == null) {
			loadConfig();
		}
		if (config != null) {
			return config.flags == flag;
		}
		return false;
	}

	public static boolean queryIsVendorTypeOne() {
		return queryMatchFlag(0x4);
	}

	public static boolean queryIsVendorTypeTwo() {
		// 0x1 << 3 is 0x8, so this holds only when flags equals exactly 8.
		return queryMatchFlag(0x1 << 3);
	}

	public static class VendorConfig {
		public String[] packages;
		public String manufacturers;
		public String urlFormat;
		public long flags;
	}
}
