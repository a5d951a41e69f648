/*
 * Runnable that walks the page array in a JSON payload. For each named page it checks three
 * things: the cloud priority is positive and above the locally stored value, PageConfigManager
 * reports the page as stale, and the page is not yet flagged for this session. When all three
 * hold, it posts a message (what 0, page name as obj) to PageConfigManager's handler after a
 * random delay of up to 30 minutes. The shared session flag map keeps a page from being scheduled
 * twice.
 */
package com.xiaomi.onetrack.cache;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {

    public final JSONObject payload;

    public DelayedSendTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 77));
        JSONArray pages = payload.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 213));

        if (pages != null) {
            int i = 0;
            while (i < pages.length()) {

                JSONObject page = pages.optJSONObject(i);
                // A null or non-object entry gives an empty name and is skipped below.
                String pageName = page == null ? "" : page.optString(HexDecryptUtils.decrypt(new byte[]{}, 223));

                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 36) + pageName);

                if (TextUtils.isEmpty(pageName)) {
                    i++;
                    continue;
                }

                // The page is non-null at this point, because empty names were skipped. A missing
                // priority reads as 0, which never passes the positive check.
                int cloudPriority = page == null ? 0 : page.optInt(HexDecryptUtils.decrypt(new byte[]{}, 212));

                int localPriority = ConfigManager.getInstance().getIntValue(pageName);
                boolean expired = PageConfigManager.isStale(pageName);
                // A missing flag or a false value counts as not yet scheduled. The cast assumes
                // the map only holds Boolean values.
                boolean alreadyScheduled = PageConfigManager.getSessionFlags().containsKey(pageName)
                        && (Boolean) PageConfigManager.getSessionFlags().get(pageName);

                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 241), Base64DecryptUtils.decrypt(new byte[]{}, 185) + localPriority
                        + HexDecryptUtils.decrypt(new byte[]{}, 101) + cloudPriority
                        + Base64DecryptUtils.decrypt(new byte[]{}, 111) + expired
                        + HexDecryptUtils.decrypt(new byte[]{}, 170) + alreadyScheduled);

                // Example: cloud 3, local 1, stale and unflagged is scheduled. Cloud 1 against
                // local 1 is skipped, because the cloud value must be strictly greater.
                if (cloudPriority > 0 && cloudPriority > localPriority && expired && !alreadyScheduled) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = pageName;
                    // delay 0~30min
                    long delayMs = (long) (Math.random() * (30 * 60 * 1000));
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 232), HexDecryptUtils.decrypt(new byte[]{}, 181) + delayMs + HexDecryptUtils.decrypt(new byte[]{}, 229));
                    PageConfigManager.getHandler().sendMessageDelayed(msg, delayMs);

                    // mark scheduled
                    PageConfigManager.getSessionFlags().put(pageName, true);
                }

                i++;
            }
        }

    }
}
