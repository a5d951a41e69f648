/*
 * Keeps a priority-sorted list of ad responses in a key-value store, as JSON built by Gson, along
 * with a separate count of the stored ads. saveAds writes the list and count, getAdList parses the
 * list back, and getFirstAd and removeAd work on that parsed copy. removeAd finds ads by id
 * through findIndex. isEmpty reads only the count, so every write of the list also rewrites the
 * count.
 */
package adsdk.core.common.internal.module.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import adsdk.core.base.common.support.util.ConfigStore;
import adsdk.core.base.common.support.util.Logger4;

public class AdCache {

    /**
     * Built on the first getStore call and reused by every accessor after that.
     */
    public static ConfigStore adInfo;

    public static void saveTimestamp(long millis) {
        getStore()
                .putLong(HexDecryptUtils.decrypt(new byte[]{}, 67),
                        millis);
    }

    /**
     * Returns 0 when no timestamp has been saved.
     */
    public static long getTimestamp() {
        return getStore()
                .getLong(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                        0L);
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, in which case the error
     * message is logged. Otherwise Gson builds a new list, so changes to it reach the store only
     * when written back.
     */
    @SuppressWarnings("unchecked")
    /**
     * 获取缓存的广告列表
     */
    public static List<AdResponse> getAdList() {
        String json =
                getStore().getString(HexDecryptUtils.decrypt(new byte[]{}, 186),
                        null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonHolder.b()
                    .fromJson(json, new TypeToken<List<AdResponse>>() {}.getType());
        } catch (Exception e) {
            Logger4.logError(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                    e.getMessage());
        }
        return null;
    }

    /**
     * 获取上次广告缓存总条数
     */
    public static int getAdCount() {
        // Kept in step with the list by saveAds and removeAd, and 0 when never written.
        return getStore()
                .getInt(Base64DecryptUtils.decrypt(new byte[]{}, 121),
                        0);
    }

    public static ConfigStore getStore() {
        if (adInfo == null) {
            adInfo =
                    new ConfigStore(HexDecryptUtils.decrypt(new byte[]{}, 254));
        }
        return adInfo;
    }

    /**
     * Does nothing when the stored count is 0. An unreadable or empty list resets the count to 0,
     * and an ad whose id is not found leaves the cache unchanged.
     */
    public static void removeAd(AdResponse ad) {
        if (isEmpty()) {
            return;
        }
        List<AdResponse> storeList = getAdList();
        if (storeList == null || storeList.isEmpty()) {
            getStore()
                    .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 170),
                            0);
        } else {
            int index = findIndex(storeList, ad);
            if (index == -1) {
                return;
            }
            storeList.remove(index);
            // The list and its size are written together so that isEmpty agrees with getAdList.
            getStore()
                    .putString(HexDecryptUtils.decrypt(new byte[]{}, 253),
                            GsonHolder.b()
                                    .toJson(storeList));
            getStore()
                    .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 173),
                            storeList.size());
        }
    }

    /**
     * 获取第一个非空的广告
     */
    public static AdResponse getFirstAd() {
        // Skips null entries, so [null, A, B] gives A. It returns null if the list is missing,
        // empty or holds only nulls.
        List<AdResponse> adResponseList = getAdList();
        if (adResponseList == null || adResponseList.isEmpty()) {
            return null;
        }
        int currentIndex = -1;
        for (int i = 0; i < adResponseList.size(); i++) {
            if (adResponseList.get(i) != null) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex == -1) {
            return null;
        }
        return adResponseList.get(currentIndex);
    }

    /**
     * Returns the first non-null entry with an equal id, or -1 if there is none. ad must not be
     * null, because getId is called on it.
     */
    public static int findIndex(List<AdResponse> adResponseList, AdResponse ad) {
        int index = -1;
        for (int i = 0; i < adResponseList.size(); i++) {
            AdResponse temp = adResponseList.get(i);
            if (temp != null && temp.getId() == ad.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }

    public static void clear() {
        // Also removes the saved timestamp, since it lives in the same store.
        getStore().clear();
    }

    public static void saveAds(List<AdResponse> adResponseList, boolean isKeepOldAd) {
        if (adResponseList == null || adResponseList.isEmpty()) {
            return;
        }
        List<AdResponse> oldResponses = getAdList();
        if (oldResponses != null) {
            // New ads replace old ones with the same id, so old [1,2] plus new [2,3] becomes
            // [1,3,2,3 new copies] in order 1,2new,3 before sorting. Without this flag the new
            // list replaces the cache.
            if (isKeepOldAd) {
                List<AdResponse> needudpate = new ArrayList<>();
                for (AdResponse ad : adResponseList) {
                    int index = findIndex(oldResponses, ad);
                    if (index != -1) {
                        needudpate.add(oldResponses.get(index));
                    }
                }
                oldResponses.removeAll(needudpate);
                oldResponses.addAll(adResponseList);
                adResponseList = oldResponses;
            }
        }
        // Sorts in place by ascending priority, which can reorder the caller's list. The sort is
        // stable, so ties keep their order, and getFirstAd then returns the lowest priority value.
        Collections.sort(adResponseList, new Comparator<AdResponse>() {
            @Override
            public int compare(AdResponse o1, AdResponse o2) {
                if (o1.getPriority() == o2.getPriority()) {
                    return 0;
                }
                return o1.getPriority() < o2.getPriority() ? -1 : 1;
            }
        });
        getStore()
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                        GsonHolder.b()
                                .toJson(adResponseList));

        getStore()
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 254),
                        adResponseList.size());
    }

    /**
     * 是否没有缓存广告
     */
    public static boolean isEmpty() {
        // Checks the stored count rather than parsing the list.
        return getAdCount() == 0;
    }
}
