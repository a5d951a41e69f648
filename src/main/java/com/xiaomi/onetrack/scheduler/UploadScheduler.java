/*
 * Lazily builds one scheduler that owns a background HandlerThread and a broadcast receiver.
 * scheduleUpload posts message 0 after a delay from OneTrackConfig, unless a message 0 is already
 * pending. When message 0 fires, the handler runs EventUploader.upload on the background thread.
 * Message 10 is handled as a network check: if connected, it reposts message 0 after 1000 ms,
 * replacing any pending one.
 */
package com.xiaomi.onetrack.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.cache.OneTrackConfig;
import com.xiaomi.onetrack.event2.AppContextProvider;
import com.xiaomi.onetrack.http.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

public class UploadScheduler {

	private static final String tag = null;

	private SchedulerHandler handler;
	/**
	 * This is built during field initialization, before the constructor body calls
	 * registerReceiver with it.
	 */
	private BroadcastReceiver receiver = new NetworkChangeReceiver(this);

	private static volatile UploadScheduler instance;

	private static final int MSG_UPLOAD = 10;

	/**
	 * The thread is started before getLooper() is called because the looper exists only once the
	 * thread runs; every message is then handled on that thread.
	 */
	private UploadScheduler() {
		HandlerThread handlerThread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 152));
		handlerThread.start();
		handler = new SchedulerHandler(handlerThread.getLooper());
		registerReceiver(AppContextProvider.getContext());

	}

	public static SchedulerHandler getHandler(UploadScheduler scheduler) {
		return scheduler.handler;
	}

	public void scheduleUpload() {
		handler.scheduleMessage(0);
	}

	public static UploadScheduler getInstance() {
		// Double-checked locking; because instance is volatile, a thread outside the lock cannot
		// see a partly built scheduler.
		if (instance == null) {
			synchronized (UploadScheduler.class) {
				if (instance == null) {
					instance = new UploadScheduler();
				}
			}
		}
		return instance;
	}

	private void registerReceiver(Context context) {
		// With no context no receiver is registered. Registration errors are logged, not thrown,
		// so construction still completes.
		if (context == null) {
			return;
		}
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 37));
			context.registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 25),
					Base64DecryptUtils.decrypt(new byte[]{}, 40) + e);
		}
	}

	public static final class SchedulerHandler extends Handler {

		public SchedulerHandler(Looper looper) {
			super(looper);
		}

		public void scheduleMessage(int what) {
			// A pending message keeps its original delay, so repeated scheduleUpload calls do not
			// push the upload later.
			if (!hasMessages(what)) {
				long intervalDayTime = OneTrackConfig.getIntervalMillis(what);
				Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 222), Base64DecryptUtils.decrypt(new byte[]{}, 93) + what + HexDecryptUtils.decrypt(new byte[]{}, 192) + intervalDayTime);
				sendDelayedMessage(what, intervalDayTime);
			} else {
				Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 40) + what);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 51) + msg.what);
			// Any other what value, including 0, runs the upload.
			if (msg.what == MSG_UPLOAD) {
				boolean isNetWorkConnected = NetworkUtils.isNetworkConnected();
				Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 212) + isNetWorkConnected);
				if (isNetWorkConnected) {
					//网络连接后,立马上传
					sendDelayedMessage(0, 1000);
				}
			} else {
				EventUploader.upload();
			}
		}

		/**
		 * Passing null removes every pending message and callback on this handler.
		 */
		public void cancelAll() {
			removeCallbacksAndMessages(null);
		}

		private void sendDelayedMessage(int what, long delay) {
			// Removing first leaves at most one pending message per what and resets its delay. For
			// example, a pending 0 due in minutes is replaced by one due in 1000 ms.
			removeMessages(what);
			Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 101) + what + Base64DecryptUtils.decrypt(new byte[]{}, 149) + delay);
			sendEmptyMessageDelayed(what, delay);
		}

	}

}
