/*
 * Runnable that logs its thread name, then runs WorkerQueue.process with the working flag set to
 * true around the call.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public final class WorkerTask implements Runnable {
    @Override
    public void run() {
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 30), Thread.currentThread().getName());
        WorkerQueue.setWorking(true);
        WorkerQueue.process();
        WorkerQueue.setWorking(false);
    }
}
