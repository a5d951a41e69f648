/*
 * Loads key/value settings once from a meta-data entry and answers lookups against them. The
 * constructor hashes the name from ActivityStack.lastActivity into a path and uses that path as a
 * meta-data key. It decodes the stored value through ActivityUtils.appContext and parses it line
 * by line into adInfo and the per-section resourceCache. getInstance keeps one shared instance,
 * and the lookup methods only read the two maps, falling back to the key or "" when nothing
 * matches.
 */
package app.common.util.system.support;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.HashMap;

public class LogSettingsEntry {
    public static LogSettingsEntry loadListener;
    public static final String downloadCallback = Base64DecryptUtils.decrypt(new byte[]{}, 111);
    /**
     * Plain entries from the decoded text, with the stripped key mapped to the stripped value; a
     * later duplicate key overwrites an earlier one.
     */
    public HashMap<String, String> adInfo = new HashMap();
    /**
     * Maps each plain key to the prefixed entries listed after it, stored unstripped.
     */
    public HashMap<String, HashMap> resourceCache = new HashMap();

    public LogSettingsEntry(Context context) {
        String tag = downloadCallback;
        Logger3.logError(tag, HexDecryptUtils.decrypt(new byte[]{}, 183) + toFilePath(ActivityStack.lastActivity(context)));
        String metaValue = appContext(toFilePath(ActivityStack.lastActivity(context)), context);
        String decoded = new String(ActivityUtils.appContext(metaValue));
        if (!TextUtils.isEmpty(decoded)) {
            InputStreamReader inputStreamReader = new InputStreamReader(new ByteArrayInputStream(decoded.getBytes(Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 227)))), Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 56)));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // key of the last plain entry; prefixed entries that follow are grouped under it
            String section = "";
            try {
                // An IOException ends parsing silently, keeping whatever entries were stored up to
                // that point.
                while (bufferedReader.ready()) {
                    String line = bufferedReader.readLine();
                    if (!TextUtils.isEmpty(line)) {
                        String[] split = line.split(Base64DecryptUtils.decrypt(new byte[]{}, 82));
                        // Lines that do not split into exactly two parts are skipped and leave the
                        // current section unchanged.
                        if (split != null && split.length == 2) {
                            // Prefixed lines seen before any plain line have no section, so they
                            // fall through and are stored as plain entries.
                            if (split[0].startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 151)) && section != "") {
                                HashMap sectionMap = !resourceCache.containsKey(section) ? new HashMap() : resourceCache.get(section);
                                sectionMap.put(split[0], split[1]);
                                resourceCache.put(section, sectionMap);
                                continue;
                            }
                            String key = split[0].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 227), "");
                            String value = split[1].replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 90), "");
                            section = key;
                            adInfo.put(key, value);
                        }
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 6));
                sb.append(adInfo.size());
                String message = sb.toString();
                Logger3.logError(tag, message);
            } catch (IOException e) {
            }
        } else {
            Logger3.logError(tag, Base64DecryptUtils.decrypt(new byte[]{}, 203));
        }
    }

    public static String appContext(String key, Context context) {
        if (context == null) {
            return "";
        }
        return ActivityTracker.getInstance(context, key);
    }

    public static LogSettingsEntry getInstance(Context context) {
        // Built only on the first call, with that call's context; later calls get the same
        // instance whatever context they pass.
        if (loadListener == null) {
            loadListener = new LogSettingsEntry(context);
        }
        return loadListener;
    }

    public String downloadCallback(String key) {
        // Unknown keys echo back unchanged, so a non-null key always yields a non-null string.
        String value = adInfo.containsKey(key) ? adInfo.get(key) : key;
        return value;
    }

    public String loadListener(String key, boolean exactMatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 6));
        sb.append(key);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 190));
        sb.append(exactMatch);
        Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 100), sb.toString());
        // Inexact mode compares only the first two separator-delimited parts: a key split into [p,
        // q, r] matches a stored key split into [p, q, s], but not one with fewer than two parts
        // or a different second part.
        if (!exactMatch) {
            // This marker test depends only on the key, so when it fails no stored key can match
            // and the key itself is returned.
            boolean keyMatches = key.contains(HexDecryptUtils.decrypt(new byte[]{}, 40));
            // compare the first two parts of the key with those of each stored key
            for (String candidate : adInfo.keySet()) {
                if (candidate.contains(Base64DecryptUtils.decrypt(new byte[]{}, 156)) && keyMatches) {
                    StringBuilder matchLog = new StringBuilder();
                    matchLog.append(Base64DecryptUtils.decrypt(new byte[]{}, 233));
                    matchLog.append(candidate);
                    String message = matchLog.toString();
                    String logTag = HexDecryptUtils.decrypt(new byte[]{}, 152);
                    Logger3.logError(logTag, message);
                    String[] keyParts = key.split(HexDecryptUtils.decrypt(new byte[]{}, 124));
                    String[] candidateParts = candidate.split(HexDecryptUtils.decrypt(new byte[]{}, 11));
                    if (keyParts.length >= 2 && candidateParts.length >= 2
                            && keyParts[0].equals(candidateParts[0]) && keyParts[1].equals(candidateParts[1])) {
                        // HashMap order is unspecified, so when several stored keys match, which
                        // value is returned is not fixed.
                        return adInfo.get(candidate);
                    }
                }
            }
            return key;
        } else if (!adInfo.containsKey(key)) {
            return key;
        } else {
            return adInfo.get(key);
        }
    }

    // splits the hash into a two-level directory path: first char / second char / rest
    public final String toFilePath(String name) {
        String hash = HashUtils.hash(name);
        StringBuilder sb = new StringBuilder();
        // The hash must be at least two characters long or substring throws; for a hash abcdef the
        // path is a/b/cdef with the platform separator.
        sb.append(hash.substring(0, 1));
        sb.append(File.separator);
        sb.append(hash.substring(1, 2));
        sb.append(File.separator);
        sb.append(hash.substring(2));
        return sb.toString();
    }

    public String findValue(String section, String keyPart) {
        // Empty arguments and unknown sections all give "".
        if (TextUtils.isEmpty(section) || TextUtils.isEmpty(keyPart)) {
            return "";
        }
        if (!resourceCache.containsKey(section)) {
            return "";
        }
        HashMap sectionMap = resourceCache.get(section);
        for (Object entryKey : sectionMap.keySet()) {
            // Returns the first entry whose key contains keyPart; with several such entries the
            // winner depends on HashMap order.
            if (((String) entryKey).contains(keyPart)) {
                return (String) sectionMap.get(entryKey);
            }
        }
        return "";
    }
}
