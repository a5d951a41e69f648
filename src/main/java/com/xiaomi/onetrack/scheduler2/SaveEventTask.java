/*
 * Stores one event in the event database, queues it with EventStore and logs its channel and
 * extras. It then posts an upload message whose type comes from the event. An exception at any
 * step is logged, and the steps after it are skipped.
 */
package com.xiaomi.onetrack.scheduler2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.db.EventStore;
import com.xiaomi.onetrack.event2.EventData;

public class SaveEventTask implements Runnable {
    public final EventDatabase store;
    public final EventData event;

    public SaveEventTask(EventDatabase store, EventData event) {
        this.store = store;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventDatabase.insertEvent(store, event);
            EventStore.getInstance().enqueueTask(event);
            com.xiaomi.onetrack.util.Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 171) + event.getChannel() + HexDecryptUtils.decrypt(new byte[]{}, 20) + event.getExtras().toString());
            int msgType = event.getType2();
            // Reached only after the insert and enqueue succeed, so no upload is requested for an
            // event that failed to save.
            UploadManager.getInstance().postMessage(msgType, false);
        } catch (Exception e) {
            com.xiaomi.onetrack.util.Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 24), Base64DecryptUtils.decrypt(new byte[]{}, 4), e);
        }
    }
}
