/*
 * Drains stored events in batches. A gate check looks at a DeviceInfoUtil flag, the network and
 * the stored event count. If it passes, the uploader repeatedly clears rows already flagged, loads
 * a batch from EventStore and tests each event's name as a URL with HttpUtils. Each event is then
 * deleted or flagged, keyed by its getType() value. The loop ends on the last batch, on an empty
 * batch or after 21 passes, and any throwable is logged and swallowed.
 */
package com.xiaomi.onetrack.scheduler;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.storage.event.Event;
import com.xiaomi.onetrack.http.HttpUtils;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventUploader {

	private static final String tag = null;

	public static void upload() {
		try {
			if (!canUpload()) {
				return;
			}
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 211), Base64DecryptUtils.decrypt(new byte[]{}, 87));
			// i runs from 0 to 20 inclusive, so one call processes at most 21 batches even if
			// isLast is never set.
			for (int i = 0; i <= 20; i++) {
				// This runs before every load, so rows that markUploaded flagged in the previous
				// pass go through deleteUploaded before the next batch is read.
				EventStore.getInstance().deleteUploaded();
				EventBatch batch = EventStore.getInstance().loadEvents();
				if (batch != null && batch.events != null && batch.events.size() > 0) {
					ArrayList<Integer> uploadedIds = new ArrayList<>();
					ArrayList<Integer> toUploadIds = new ArrayList<>();
					String realUrl;
					for (Event event : batch.events) {
						realUrl = event.getEventName();

						boolean isSuccess = HttpUtils.isUrlReachable(realUrl);

						if (isSuccess) {
							// Ids come from getType(), and these two lists are what deleteEvents
							// and markUploaded receive.
							uploadedIds.add(event.getType());
						} else {
							toUploadIds.add(event.getType());
						}
					}
					if (uploadedIds.size() > 0) {
						EventStore.getInstance().deleteEvents(uploadedIds);
					}
					if (toUploadIds.size() > 0) {
						EventStore.getInstance().markUploaded(toUploadIds);
					}

					// An empty batch also ends the loop in the else branch, so a store that runs
					// dry without isLast still stops.
					if (batch.isLast) {
						Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 34));
						break;
					}
				} else {
					Logger2.log(HexDecryptUtils.decrypt(new byte[]{-79, -34, -78, -34, -73, -39, -66, -21, -101, -9, -104, -7, -99, -8, -118}, 225), HexDecryptUtils.decrypt(new byte[]{}, 5));
					break;
				}
			}

		} catch (Throwable e) {
			Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 41), HexDecryptUtils.decrypt(new byte[]{}, 187) + e.getMessage());
		}

	}

	/**
	 * Returns false at the first failing check, logging it, in this order: the DeviceInfoUtil flag
	 * is enabled, there is no network, or zero events are stored.
	 */
	private static boolean canUpload() {
		if (DeviceInfoUtil.isEnabled(HexDecryptUtils.decrypt(new byte[]{}, 119))) {
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 117), HexDecryptUtils.decrypt(new byte[]{}, 38));
			return false;
		}
		//网络不可用不上传
		if (!NetworkUtils.isNetworkConnected()) {
			Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 24));
			return false;
		}
		//没有数据不上传
		if (EventStore.getInstance().getEventCount() == 0) {
			Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 230));
			return false;
		}
		return true;
	}


}
