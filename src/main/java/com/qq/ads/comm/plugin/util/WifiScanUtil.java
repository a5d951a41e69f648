/*
 * Lists nearby Wi-Fi access points as BSSID-and-level strings, strongest first, up to maxCount,
 * and caches the list in cachedScanList for later calls. It returns null without
 * PermissionUtil.hasPermission. The first scan runs under a class lock, with a double check on the
 * volatile field so that only one thread scans. The time getScanResults takes is reported in
 * buckets. fetchWifiInfo forwards to gdtadv.getobjresult with code 250.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.ReportManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import yaq.gdtadv;

public class WifiScanUtil {
    public static volatile List<String> cachedScanList;

    public static String fetchWifiInfo(Context context) {
        return (String) gdtadv.getobjresult(250, 1, context);
    }

    // Scans once, sorted by signal strength, and caches the result
    public static List<String> scanWifiList(Context context, int maxCount) {
        Class<WifiScanUtil> lock = WifiScanUtil.class;
        boolean permitted = PermissionUtil.hasPermission(context);
        List<String> list = null;
        if (permitted) {
            if (cachedScanList == null) {
                synchronized (lock) {
                    // Another thread may have filled the cache while this one waited for the lock.
                    if (cachedScanList != null) {
                        list = cachedScanList;
                        return list;
                    }
                    List<String> entries = new ArrayList<>();
                    try {
                        long startTime = System.currentTimeMillis();
                        List<ScanResult> scanResults = ((WifiManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 127))).getScanResults();
                        reportScanDuration((int) (System.currentTimeMillis() - startTime));
                        if (scanResults == null || scanResults.size() == 0) {
                            // Returns null without caching, so a later call scans again.
                            return list;
                        }
                        Collections.sort(scanResults, new WifiResultComparator());
                        Iterator<ScanResult> iterator = scanResults.iterator();
                        int count = 0;
                        // count rises after each entry, and the loop stops when it equals
                        // maxCount. With 5 results and maxCount 3, three entries are kept. A
                        // maxCount of 0 or less is never matched, so every result is taken.
                        do {
                            if (!iterator.hasNext()) {
                                break;
                            }
                            ScanResult result = iterator.next();
                            LogUtil.log(result.SSID + Base64DecryptUtils.decrypt(new byte[]{}, 203)
                                    + result.BSSID + HexDecryptUtils.decrypt(new byte[]{}, 168) + result.level,
                                    new Object[0]);
                            // Each entry is the BSSID with a fixed substring removed, upper-cased,
                            // then a separator and the signal level.
                            entries.add(result.BSSID.replace(HexDecryptUtils.decrypt(new byte[]{}, 240), "")
                                    .toUpperCase() + HexDecryptUtils.decrypt(new byte[]{}, 115) + result.level);
                        } while (++count != maxCount);
                    } catch (Exception e) {
                        // Entries added before an exception are kept and still cached below.
                        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 128) + e.getMessage(), new Object[0]);
                    }
                    // The cache gets its own copy of the list.
                    cachedScanList = new ArrayList<>(entries);
                }
            }
            list = cachedScanList;
        }
        return list;
    }

    public static void reportScanDuration(int duration) {
        if (duration > 100) {
            // Durations of 100 ms or less are not reported. From 101 to 1000 ms the value is
            // hundreds of milliseconds: 250 gives 2 and 1000 gives 10. Above that it is whole
            // seconds plus 10: 3500 gives 13.
            ReportManager.reportValue(9120001, null, Integer.valueOf(duration > 100 && duration <= 1000 ? duration / 100 : duration / 1000 + 10));
        }
    }

    public static class WifiResultComparator implements Comparator {
        public WifiResultComparator() {
        }

        @Override
        public int compare(Object scanResult1, Object scanResult2) {
            // Reversed operands sort by level in descending order. Levels are small dBm values, so
            // the subtraction cannot overflow.
            return ((ScanResult) scanResult2).level - ((ScanResult) scanResult1).level;
        }
    }
}
