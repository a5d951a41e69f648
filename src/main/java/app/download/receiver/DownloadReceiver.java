/*
 * Receives one specific download broadcast, reads the package name and three integer extras, and
 * reports the event to every registered DownloadListener. The integer handling runs on
 * ManagerFactory.executor rather than on the broadcast thread. Depending on the event code, it
 * also creates, updates or removes the package's DownloadState in the map held by the
 * DownloadManager2 singleton. DownloadManager2.registerListener creates and registers this
 * receiver and fills its listener list, and unregisterListener removes listeners from it.
 */
package app.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.state.DownloadManager2;
import app.download.state.DownloadState;
import app.launcher.Logger2;
import app.common.util.system.ManagerFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * A CopyOnWriteArrayList lets registerListener and unregisterListener change the list while
     * the executor thread is iterating it, with no ConcurrentModificationException; each loop sees
     * a snapshot taken when it starts.
     */
    public List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action is dropped before any string comparison, so getAction()
        // cannot yield null at the equals call below.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        String action = intent.getAction();
        // Only one action constant is handled; any other broadcast that reaches this receiver
        // returns with no listener calls and no state change.
        if (!Base64DecryptUtils.decrypt(new byte[]{}, 183).equals(action)) {
            return;
        }
        // The package name is read here, on the broadcast thread, and captured for the background
        // task; it is used as the key in statesByPackage and passed to every listener call.
        final String stringExtra = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 192);
        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 229), decrypt + stringExtra);
        // The rest of the work is queued on the shared executor, so onReceive returns at once, and
        // the intent is read later from that thread.
        ManagerFactory.executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // The first extra selects the branch, the second is stored as progress, and the
                // third is passed on as a failure code or, for event 5, picks between pause and
                // progress; a missing extra defaults to Integer.MIN_VALUE, which matches no
                // branch.
                int intExtra = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 152), Integer.MIN_VALUE);
                int intExtra2 = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 107), Integer.MIN_VALUE);
                int intExtra3 = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 184), Integer.MIN_VALUE);
                Logger2.logDebugArgs(Base64DecryptUtils.decrypt(new byte[]{}, 236), new Object[]{});
                // Code -8 skips this whole block and falls through to the cancel handling at the
                // bottom; every other handled code returns from inside the block.
                if (intExtra != -8) {
                    // Code -3 reports an install failure with the third extra as its code and
                    // leaves the stored state untouched.
                    if (intExtra == -3) {
                        DownloadReceiver downloadReceiver = DownloadReceiver.this;
                        String str = stringExtra;
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 125) + str + Base64DecryptUtils.decrypt(new byte[]{}, 13) + intExtra3);
                        for (DownloadListener listener : downloadReceiver.listeners) {
                            listener.onInstallFailed(str, intExtra3);
                        }
                        return;
                    } else if (intExtra == -2) {
                        DownloadReceiver downloadReceiver2 = DownloadReceiver.this;
                        String str2 = stringExtra;
                        Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 114) + str2 + Base64DecryptUtils.decrypt(new byte[]{}, 104) + intExtra3);
                        for (DownloadListener listener : downloadReceiver2.listeners) {
                            listener.onDownloadFailed(str2, intExtra3);
                        }
                        DownloadManager2.getInstance().statesByPackage.remove(stringExtra);
                        return;
                    } else if (intExtra == 1) {
                        DownloadReceiver downloadReceiver3 = DownloadReceiver.this;
                        String str3 = stringExtra;
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 252) + str3);
                        for (DownloadListener listener : downloadReceiver3.listeners) {
                            listener.onDownloadStarted(str3);
                        }
                        // An existing entry is changed in place so that any holder of the same
                        // DownloadState object sees the new values; otherwise a new entry is
                        // added.
                        DownloadState downloadState3 = DownloadManager2.getInstance().statesByPackage.get(str3);
                        if (downloadState3 == null) {
                            DownloadManager2.getInstance().statesByPackage.put(str3, new DownloadState(1, 0));
                            return;
                        }
                        downloadState3.state = 1;
                        downloadState3.progress = 0;
                        return;
                    } else if (intExtra == 2) {
                        DownloadReceiver downloadReceiver4 = DownloadReceiver.this;
                        String str4 = stringExtra;
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 80) + str4);
                        for (DownloadListener listener : downloadReceiver4.listeners) {
                            listener.onDownloadFinished(str4);
                        }
                        return;
                    } else if (intExtra == 3) {
                        DownloadReceiver downloadReceiver5 = DownloadReceiver.this;
                        String str5 = stringExtra;
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 34) + str5);
                        for (DownloadListener listener : downloadReceiver5.listeners) {
                            listener.onInstallStart(str5);
                        }
                        return;
                    } else if (intExtra != 4) {
                        if (intExtra != 5) {
                            return;
                        }
                        // For code 5, a third extra of -3 means paused: state 2 with the reported
                        // progress, for example progress 40 gives {state 2, progress 40}.
                        if (intExtra3 == -3) {
                            DownloadReceiver downloadReceiver6 = DownloadReceiver.this;
                            String str6 = stringExtra;
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 214), HexDecryptUtils.decrypt(new byte[]{}, 18) + str6);
                            for (DownloadListener listener : downloadReceiver6.listeners) {
                                listener.onDownloadPaused(str6);
                            }
                            DownloadState downloadState4 = DownloadManager2.getInstance().statesByPackage.get(str6);
                            if (downloadState4 == null) {
                                DownloadManager2.getInstance().statesByPackage.put(str6, new DownloadState(2, intExtra2));
                            } else {
                                downloadState4.state = 2;
                                downloadState4.progress = intExtra2;
                            }
                        } else if (intExtra3 != -2) {
                            return;
                        } else {
                            DownloadReceiver downloadReceiver7 = DownloadReceiver.this;
                            String str7 = stringExtra;
                            Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 171) + str7 + Base64DecryptUtils.decrypt(new byte[]{}, 212) + intExtra2);
                            for (DownloadListener listener : downloadReceiver7.listeners) {
                                listener.onDownloadProgressUpdated(str7, intExtra2);
                            }
                            // Progress updates use the same update-or-insert step as pause, so the
                            // first update seen for a package also creates its entry.
                            DownloadState downloadState5 = DownloadManager2.getInstance().statesByPackage.get(str7);
                            if (downloadState5 == null) {
                                DownloadManager2.getInstance().statesByPackage.put(str7, new DownloadState(3, intExtra2));
                            } else {
                                downloadState5.state = 3;
                                downloadState5.progress = intExtra2;
                            }
                        }
                    } else {
                        // Code 4 reports a successful install and then removes the package's
                        // entry, ending its tracked state.
                        DownloadReceiver downloadReceiver8 = DownloadReceiver.this;
                        String str8 = stringExtra;
                        Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 109), Base64DecryptUtils.decrypt(new byte[]{}, 132) + str8);
                        for (DownloadListener listener : downloadReceiver8.listeners) {
                            listener.onInstallSuccess(str8);
                        }
                        DownloadManager2.getInstance().statesByPackage.remove(str8);
                    }
                    return;
                }
                // Code -8 reports a cancelled download and stores state 5 with the progress from
                // the second extra, keeping the entry in the map.
                DownloadReceiver downloadReceiver9 = DownloadReceiver.this;
                String str9 = stringExtra;
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 49) + str9);
                for (DownloadListener listener : downloadReceiver9.listeners) {
                    listener.onCancelDownload(str9);
                }
                DownloadState downloadState7 = DownloadManager2.getInstance().statesByPackage.get(str9);
                if (downloadState7 == null) {
                    DownloadManager2.getInstance().statesByPackage.put(str9, new DownloadState(5, intExtra2));
                } else {
                    downloadState7.state = 5;
                    downloadState7.progress = intExtra2;
                }
            }
        });
    }
}
